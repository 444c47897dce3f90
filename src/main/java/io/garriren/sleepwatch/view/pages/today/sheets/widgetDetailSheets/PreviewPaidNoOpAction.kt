/*
 * Stateless singleton no-argument callback that performs no work when invoked.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPaidNoOpAction : () -> Unit {
  override fun invoke() {}
}
