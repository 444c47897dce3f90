/*
 * A singleton callback taking an Int value that performs no work.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumUpperExtremeOnValueChange : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
