package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumEmptyIntAction : (Int) -> Unit {
    /**
     * No-op callback: the Int argument is ignored, and nothing changes.
     */
    override fun invoke(value: Int) {}
}
