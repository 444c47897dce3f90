package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op callback used by the paid state 6 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState6Lambda2 : Function0<Unit> {
    /**
     * Empty body: calling it any number of times leaves everything unchanged.
     */
    override fun invoke() {
    }
}
