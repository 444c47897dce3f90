/*
 * A do-nothing no-argument callback, held as one shared object instance.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewEmptyAction : () -> Unit {
    object Impl : PreviewEmptyAction {
        override fun invoke() {
            // No-op
        }
    }
}
