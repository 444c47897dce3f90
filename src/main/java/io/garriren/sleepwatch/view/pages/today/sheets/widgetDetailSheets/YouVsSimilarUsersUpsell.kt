/*
 * Calls premiumUpsell with id 0, the same id YouVsAllUsersUpsell passes.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class YouVsSimilarUsersUpsell(
    private val premiumUpsell: (upsellId: Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        premiumUpsell(0)
    }
}
