/*
 * Provides a shared callback taking an Int that ignores the value and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewBlankFreeIntAction : (Int) -> Unit {
    object Impl : PreviewBlankFreeIntAction {
        override fun invoke(number: Int) {
            // No-op
        }
    }
}
