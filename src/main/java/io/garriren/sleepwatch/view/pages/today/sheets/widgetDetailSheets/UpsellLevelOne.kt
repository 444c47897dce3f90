/*
 * Calls the supplied premiumUpsell callback with upsell id 1 on each invocation.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class UpsellLevelOne(
    private val premiumUpsell: (upsellId: Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        premiumUpsell(1)
    }
}
