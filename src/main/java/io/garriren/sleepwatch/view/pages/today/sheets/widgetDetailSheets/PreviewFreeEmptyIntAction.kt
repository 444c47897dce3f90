/*
 * A shared Int callback that ignores its argument and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewFreeEmptyIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
