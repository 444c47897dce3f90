/*
 * Defines a no-argument action whose body is empty, so calls do nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumGoodEdgeEmptyAction : () -> Unit {
    override fun invoke() {}
}
