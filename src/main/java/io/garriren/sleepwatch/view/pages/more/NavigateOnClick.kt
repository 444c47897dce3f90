/*
 * Runs the stored navigation action on each call, adding no behaviour of its own.
 */
package io.garriren.sleepwatch.view.pages.more

internal class NavigateOnClick(private val navAction: () -> Unit) : () -> Unit {
    override fun invoke() = navAction()
}
