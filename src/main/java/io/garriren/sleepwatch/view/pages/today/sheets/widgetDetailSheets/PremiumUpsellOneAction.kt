/*
 * Wraps an Int callback as a no-argument callback that always passes 1.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

class PremiumUpsellOneAction(private val premiumUpsell: (Int)->Unit) : () ->  Unit {
    override fun invoke() {
        premiumUpsell(1)
    }

}
