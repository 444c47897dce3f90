package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op int callback used by the paid state 6 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState6Lambda3 : Function1<Int, Unit> {
    /**
     * Ignores p1 entirely; no value, however large or negative, has any effect.
     */
    override fun invoke(p1: Int) {
    }
}
