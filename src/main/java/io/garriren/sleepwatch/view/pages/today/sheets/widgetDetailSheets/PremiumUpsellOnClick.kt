/*
 * Wraps an (Int) -> Unit callback as a no-argument function that always passes it 1.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private class PremiumUpsellOnClick(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
    override operator fun invoke() {
        premiumUpsell(1)
    }
}
