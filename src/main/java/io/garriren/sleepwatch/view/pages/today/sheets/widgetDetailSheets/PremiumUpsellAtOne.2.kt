package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Fixed-argument wrapper that opens the upsell with paywall type 1.
 */
internal class PremiumUpsellAtOne(
    private val premiumUpsell: (paywallType: Int) -> Unit
) : () -> Unit {
    override fun invoke() = premiumUpsell.invoke(1)
}
