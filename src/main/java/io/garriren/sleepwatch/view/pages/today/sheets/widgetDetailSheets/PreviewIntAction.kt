/*
 * A do-nothing callback of one Int, whose argument is ignored.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewIntAction : (Int) -> Unit {
    object Impl : PreviewIntAction {
        override fun invoke(number: Int) {
            // No-op
        }
    }
}
