/*
 * Wraps an Int-taking upsell callback as a no-argument one passing 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class PremiumUpsellForAllUsers(private val premiumUpsell: (Int) -> Unit) : () -> Unit {
  override fun invoke() {
    premiumUpsell(0)
  }
}
