/*
 * A file-private singleton function object whose no-argument invoke does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object SleepingHeartRateDipDetailSheetPreviewPremiumNotOptimalOnDismiss :
    () -> Unit {
    override fun invoke() {}
}
