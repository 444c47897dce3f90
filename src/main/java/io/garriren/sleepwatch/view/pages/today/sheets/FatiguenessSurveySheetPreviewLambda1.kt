package io.garriren.sleepwatch.view.pages.today.sheets

// From FatiguenessSurveySheetPreview (Compose preview lambda)
private object FatiguenessSurveySheetPreviewLambda1 : () -> Unit {
    /**
     * Does nothing, so cancelling in the preview has no effect.
     */
    override fun invoke() = Unit
}
