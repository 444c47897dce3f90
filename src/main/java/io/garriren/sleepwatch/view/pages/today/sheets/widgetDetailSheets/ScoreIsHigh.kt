package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Two metrics share this name: sleep disruption and respiratory rate.
 */
internal object ScoreIsHigh {
    object Disruption : (Double) -> Boolean {
        /**
         * The lower bound is exclusive, so 0.045 is Moderate and 0.07 is High.
         */
        override fun invoke(score: Double): Boolean = (score > 0.045 && score <= 0.07)
    }

    object RespiratoryRate : (Double) -> Boolean {
        /**
         * Inclusive at 20.0, so 20.0 counts as high. NaN returns false.
         */
        override fun invoke(score: Double) = score >= 20.0
    }
}
