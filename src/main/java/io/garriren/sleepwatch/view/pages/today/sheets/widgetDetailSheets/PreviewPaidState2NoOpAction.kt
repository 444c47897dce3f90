/*
 * Singleton no-argument callback with an empty invoke, producing no side effects.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPaidState2NoOpAction : () -> Unit {
  override fun invoke() {}
}
