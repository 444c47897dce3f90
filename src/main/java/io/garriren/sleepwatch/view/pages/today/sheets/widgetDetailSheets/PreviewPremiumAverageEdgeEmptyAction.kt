/*
 * Provides a no-argument action that returns immediately without any side effect.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumAverageEdgeEmptyAction : () -> Unit {
    override fun invoke() {}
}
