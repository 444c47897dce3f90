package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op callback used by the paid state 5 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState5Lambda2 : Function0<Unit> {
    /**
     * A single shared instance; invoking it reads and writes nothing.
     */
    override fun invoke() {
    }
}
