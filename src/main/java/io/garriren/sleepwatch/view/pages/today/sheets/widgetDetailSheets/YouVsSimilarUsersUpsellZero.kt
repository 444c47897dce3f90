/*
 * Adapts an Int callback to a no-argument callback, forwarding the fixed value 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

class YouVsSimilarUsersUpsellZero(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        return premiumUpsell(0)
    }

}
