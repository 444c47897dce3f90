/*
 * Wraps a callback as a Function0 object; invoking it just forwards to onClose.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

private class CloseSheetAction(private val onClose: () -> Unit) : Function0<Unit> {
  override fun invoke() = onClose()
}
