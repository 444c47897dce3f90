package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * No-op handler; being an object, it is a single shared stateless instance.
 */
private object PreviewPremiumEmptyAction : () -> Unit {
    override fun invoke() {}
}
