/*
 * Each invocation calls the supplied upsell callback with paywall type 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class PremiumUpsellAtZeroEveryone(
    private val premiumUpsell: (paywallType: Int) -> Unit
) : () -> Unit {
    override fun invoke() = premiumUpsell.invoke(0)
}
