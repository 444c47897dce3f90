package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Requests upsell id 0 each time, the same id YouVsAllUsersUpsell sends.
 */
internal class YouVsSimilarUsersUpsell(
    private val premiumUpsell: (upsellId: Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        premiumUpsell(0)
    }
}
