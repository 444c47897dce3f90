/*
 * A singleton callback taking an Int whose empty body ignores it.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewPremiumIntAction : (Int) -> Unit {
    object Impl : PreviewPremiumIntAction {
        override fun invoke(number: Int) {

        }
    }
}
