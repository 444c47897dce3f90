/*
 * Adapts a paywall callback into a no-argument action that always passes type 1.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class PremiumUpsellAtOne(
    private val premiumUpsell: (paywallType: Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        premiumUpsell(1)
    }
}
