package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

// Click handler that opens the premium upsell with index 1.
internal class SleepingHeartRatePremiumUpsellOne(
  private val premiumUpsell: (Int) -> Unit,
) : () -> Unit {
  /**
   * Index is fixed at 1, unlike the all-users and similar-users handlers, which pass 0.
   */
  override fun invoke() {
    premiumUpsell(1)
  }
}
