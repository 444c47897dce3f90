/*
 * Shared Int callback that discards its argument and performs no action.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumEmptyIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
