/*
 * Adapts an Int-taking callback into a no-argument callback that always passes 1.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class OpenPremiumUpsellOne(
    private val premiumUpsell: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() = premiumUpsell(1)
}
