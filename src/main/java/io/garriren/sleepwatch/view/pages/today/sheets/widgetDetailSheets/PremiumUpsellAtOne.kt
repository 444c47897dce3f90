package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Click handler that always forwards the fixed argument 1 to premiumUpsell.
 */
private class PremiumUpsellAtOne(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        premiumUpsell(1)
    }
}
