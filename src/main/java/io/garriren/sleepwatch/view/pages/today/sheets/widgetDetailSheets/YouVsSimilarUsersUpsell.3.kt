package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface YouVsSimilarUsersUpsell : () -> Unit {
    class Impl(private val premiumUpsell: (Int) -> Unit): YouVsSimilarUsersUpsell {
        override fun invoke() {
            // Passes 0, the same argument as YouVsEveryoneUpsell.
            premiumUpsell(0)
        }
    }
}
