/*
 * Tests 0.027 < score ≤ 0.045, so 0.027 itself is excluded and 0.045 is included.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal fun interface ScoreIsModerate : (Double) -> Boolean {
    object Impl : ScoreIsModerate {
        override fun invoke(score: Double): Boolean = score > 0.027 && score <= 0.045
    }
}
