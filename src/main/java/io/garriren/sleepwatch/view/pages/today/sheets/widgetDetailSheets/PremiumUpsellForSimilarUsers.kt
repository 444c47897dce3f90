/*
 * No-argument callback that forwards to the wrapped upsell callback with 0.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal class PremiumUpsellForSimilarUsers(private val premiumUpsell: (Int) -> Unit) : () ->
  Unit {
  override fun invoke() {
    premiumUpsell(0)
  }
}
