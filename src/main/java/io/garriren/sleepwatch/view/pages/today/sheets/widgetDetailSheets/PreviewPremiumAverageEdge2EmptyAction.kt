/*
 * Supplies a no-argument action whose invocation has no effect at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumAverageEdge2EmptyAction : () -> Unit {
    override fun invoke() {}
}
