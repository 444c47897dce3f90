package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * No-op on invoke; as an object, there is exactly one shared instance.
 */
private object PreviewPremiumExpandedEmptyAction : () -> Unit {
    override fun invoke() {}
}
