/*
 * Supplies a no-argument callback that does nothing, as a single shared object.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewBlankEmptyAction : () -> Unit {
    object Impl : PreviewBlankEmptyAction {
        override fun invoke() {
            // No-op
        }
    }
}
