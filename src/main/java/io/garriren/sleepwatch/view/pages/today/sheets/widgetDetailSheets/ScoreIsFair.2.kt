package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object ScoreIsFair : (Int) -> Boolean {
    /**
     * Inclusive 66..85, bordering the sub-optimal and optimal ranges without gap or overlap.
     */
    override operator fun invoke(score: Int) = score in 66..85
}
