/*
 * Wraps a paywall callback as a no-argument action that always passes 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private class YouVsAllUsersUpsellClick(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        premiumUpsell(0)
    }
}
