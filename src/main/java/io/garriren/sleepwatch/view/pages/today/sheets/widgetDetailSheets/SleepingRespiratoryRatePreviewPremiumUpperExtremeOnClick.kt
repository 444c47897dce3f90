/*
 * A singleton no-argument callback whose empty body returns immediately when invoked.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumUpperExtremeOnClick : () -> Unit {
    override fun invoke() {}
}
