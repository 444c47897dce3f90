package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Two metrics share this name: sleep disruption and respiratory rate.
 */
internal object ScoreIsLow {
    object Disruption : (Double) -> Boolean {
        /**
         * Exclusive below and inclusive above, so 0.015 is Minimal and 0.027 is Low.
         */
        override fun invoke(score: Double): Boolean = score > 0.015 && score <= 0.027
    }

    object RespiratoryRate : (Double) -> Boolean {
        /**
         * Below 12.0; 12.0 itself counts as typical. NaN returns false.
         */
        override fun invoke(score: Double) = score < 12.0
    }
}
