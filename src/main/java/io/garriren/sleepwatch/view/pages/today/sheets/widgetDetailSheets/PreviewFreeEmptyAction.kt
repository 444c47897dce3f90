/*
 * A shared no-argument callback whose invoke does nothing at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewFreeEmptyAction : () -> Unit {
    override fun invoke() {

    }

}
