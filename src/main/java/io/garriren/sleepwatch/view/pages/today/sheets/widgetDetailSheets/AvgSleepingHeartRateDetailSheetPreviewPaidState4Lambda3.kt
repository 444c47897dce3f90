package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op int callback used by the paid state 4 preview.
internal object AvgSleepingHeartRateDetailSheetPreviewPaidState4Lambda3 : Function1<Int, Unit> {
    /**
     * The int argument is ignored; any value, including zero or negative, changes nothing.
     */
    override fun invoke(p1: Int) {
    }
}
