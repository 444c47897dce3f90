/*
 * Accepts any Int, including negatives or zero, and deliberately does nothing with it.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremium1ValueNoop : (Int) -> Unit {
    override operator fun invoke(value: Int) {}
}
