/*
 * Turns a paywall callback into a no-argument action that always passes type 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private class YouVsSimilarUsersUpsellClick(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        premiumUpsell(0)
    }
}
