/*
 * A singleton Int callback that discards every value passed to it.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumLowerExtremeOnValueChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
