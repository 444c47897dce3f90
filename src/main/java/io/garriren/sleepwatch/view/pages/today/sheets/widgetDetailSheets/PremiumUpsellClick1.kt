/*
 * Binds a premium upsell handler to the argument 1, turning it into a no-argument callback.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PremiumUpsellClick1 : () -> Unit {

    class Impl(private val premiumUpsell: (Int) -> Unit) : PremiumUpsellClick1 {
        override fun invoke() {
            premiumUpsell(1)
        }
    }
}
