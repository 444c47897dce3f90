package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// No-op Int callback used by the preview.
internal object AvgSleepingHRVDetailSheetPreviewFreeLambda : (Int) -> Unit {
    /**
     * Discards the value, so calling it from the preview changes nothing.
     */
    override fun invoke(value: Int) {}
}
