/*
 * Singleton Int callback whose body is empty, so any index is ignored.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPaidExpandAllNoDataNoOpIntAction : (Int) -> Unit {
  override fun invoke(index: Int) {}
}
