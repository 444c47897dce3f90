package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Accepts any Int and discards it, so invoking it changes nothing.
 */
private object PreviewPremiumEmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
