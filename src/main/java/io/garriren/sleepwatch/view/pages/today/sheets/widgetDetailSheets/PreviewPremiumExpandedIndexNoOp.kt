/*
 * Shared singleton callback taking an Int index that ignores it and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumExpandedIndexNoOp : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
