/*
 * Same as the Everyone variant: every call passes paywall type 0 to the callback.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class PremiumUpsellAtZeroSimilarUsers(
    private val premiumUpsell: (paywallType: Int) -> Unit
) : () -> Unit {
    override fun invoke() = premiumUpsell.invoke(0)
}
