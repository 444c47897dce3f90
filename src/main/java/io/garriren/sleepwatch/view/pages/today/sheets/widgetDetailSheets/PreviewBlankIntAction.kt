/*
 * Offers a single object that accepts an Int callback argument and discards it unused.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewBlankIntAction : (Int) -> Unit {
    object Impl : PreviewBlankIntAction {
        override fun invoke(number: Int) {
            // No-op
        }
    }
}
