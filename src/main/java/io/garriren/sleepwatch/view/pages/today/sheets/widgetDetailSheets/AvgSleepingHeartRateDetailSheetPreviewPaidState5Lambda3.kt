package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op int callback used by the paid state 5 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState5Lambda3 : Function1<Int, Unit> {
    /**
     * p1 is never read, so every int input gives the same Unit result.
     */
    override fun invoke(p1: Int) {
    }
}
