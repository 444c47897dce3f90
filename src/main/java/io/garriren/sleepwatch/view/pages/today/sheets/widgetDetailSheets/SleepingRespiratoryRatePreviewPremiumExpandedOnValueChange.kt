/*
 * A singleton callback that accepts an Int, ignores it, and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumExpandedOnValueChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
