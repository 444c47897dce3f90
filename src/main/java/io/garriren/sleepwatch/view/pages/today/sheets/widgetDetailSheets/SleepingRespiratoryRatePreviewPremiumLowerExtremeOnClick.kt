/*
 * A singleton no-argument function object whose invocation has no effect at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object SleepingRespiratoryRatePreviewPremiumLowerExtremeOnClick : () -> Unit {
    override fun invoke() {}
}
