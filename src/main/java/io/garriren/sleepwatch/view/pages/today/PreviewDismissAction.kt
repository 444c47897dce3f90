/*
 * No-argument singleton action with an empty body, so calling it changes nothing.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewDismissAction : () -> Unit {
    override fun invoke() {}
}
