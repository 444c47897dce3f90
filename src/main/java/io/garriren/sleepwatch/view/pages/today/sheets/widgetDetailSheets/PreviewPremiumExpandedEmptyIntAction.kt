/*
 * Stateless Int callback object; invoke accepts any value and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

object PreviewPremiumExpandedEmptyIntAction : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }

}
