/*
 * Singleton no-argument action whose empty invoke makes calls have no effect.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewCloseAction : () -> Unit {
    override fun invoke() {}
}
