/*
 * Accepts an Int argument and ignores it, so calling it does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewFreeCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }
}
