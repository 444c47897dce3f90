package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op callback used by the paid state 4 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState4Lambda2 : Function0<Unit> {
    /**
     * Holds no state, so any number of calls has the same effect: none.
     */
    override fun invoke() {
    }
}
