package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface ScoreIsLow : (Double) -> Boolean {
    object Impl : ScoreIsLow {
        /**
         * Exclusive below and inclusive above, so 0.015 is Minimal and 0.027 is Low.
         */
        override fun invoke(score: Double): Boolean = score > 0.015 && score <= 0.027
    }
}
