package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Fixed upsell action that always reports index 0 to the callback.
 */
internal class YouVsAllUsersUpsell(
    private val premiumUpsell: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() = premiumUpsell(0)
}
