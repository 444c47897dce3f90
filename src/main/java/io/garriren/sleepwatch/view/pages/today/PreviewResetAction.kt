/*
 * Shared no-argument action whose invoke is empty and keeps no state.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewResetAction : () -> Unit {
    override fun invoke() {}
}
