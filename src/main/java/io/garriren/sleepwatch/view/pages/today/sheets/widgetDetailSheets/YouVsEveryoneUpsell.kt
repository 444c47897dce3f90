/*
 * Binds a premium upsell handler to the argument 0, making a no-argument click callback.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface YouVsEveryoneUpsell : () -> Unit {
    class Impl(private val premiumUpsell: (Int) -> Unit): YouVsEveryoneUpsell {
        override fun invoke() {
            premiumUpsell(0)
        }
    }
}
