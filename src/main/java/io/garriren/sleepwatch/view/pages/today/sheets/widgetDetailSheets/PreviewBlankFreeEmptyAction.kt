/*
 * Provides a shared no-argument callback whose invocation has no effect at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewBlankFreeEmptyAction : () -> Unit {
    object Impl: PreviewBlankFreeEmptyAction {
        override fun invoke() {
          // No-op
        }
    }
}
