package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object ScoreIsOptimal : (Int) -> Boolean {
    /**
     * Inclusive 86..100; a score above 100 matches none of the three ranges.
     */
    override operator fun invoke(score: Int) = score in 86..100
}
