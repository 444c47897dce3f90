package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class YouVsSimilarUsersUpsell(
    private val premiumUpsell: (Int) -> Unit,
) : () -> Unit {
    /**
     * Sends 0, the same index as YouVsAllUsersUpsell, so the callback cannot tell them apart.
     */
    override fun invoke() = premiumUpsell(0)
}
