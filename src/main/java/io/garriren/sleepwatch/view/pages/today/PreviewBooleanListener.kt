/*
 * Boolean callback whose invoke ignores its argument and changes no state.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewBooleanListener : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {}
}
