/*
 * Passes each tap straight to the stored navigation action and returns its result.
 */
package io.garriren.sleepwatch.view.pages.more

internal class NavigateOnTap(private val navAction: () -> Unit) : () -> Unit {
    override fun invoke() = navAction()
}
