/*
 * Boolean callback with an empty body, so true and false behave the same.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewToggleListener : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {}
}
