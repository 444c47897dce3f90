package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Ignores whatever Int it receives, and invoking it has no effect.
 */
private object PreviewPremiumExpandedEmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
