/*
 * Empty no-argument callback; calling invoke has no observable effect.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPaidGoodMidAction : () -> Unit {
    override fun invoke() {

    }
}
