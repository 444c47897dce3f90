/*
 * A file-private singleton (Int) -> Unit that ignores its argument and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object SleepingHeartRateDipDetailSheetPreviewPremiumNotOptimalEdgeOnSelect :
    (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
