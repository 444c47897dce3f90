package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface ScoreIsHigh : (Double) -> Boolean {
    object Impl : ScoreIsHigh {
        /**
         * The lower bound is exclusive, so 0.045 is Moderate and 0.07 is High.
         */
        override fun invoke(score: Double): Boolean = (score > 0.045 && score <= 0.07)
    }
}
