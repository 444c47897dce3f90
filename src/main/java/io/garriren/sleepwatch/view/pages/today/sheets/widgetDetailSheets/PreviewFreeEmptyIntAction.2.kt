package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * The Int argument is ignored entirely, and invoking it has no effect.
 */
private object PreviewFreeEmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
