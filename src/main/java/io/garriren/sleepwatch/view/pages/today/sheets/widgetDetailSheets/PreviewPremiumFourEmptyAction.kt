/*
 * Stateless singleton for a () -> Unit slot; calling it does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPremiumFourEmptyAction : () -> Unit {
    override fun invoke() {}
}
