package io.garriren.sleepwatch.view.pages.today.sheets

// From FatiguenessSurveySheetPreview (Compose preview lambda)
private object FatiguenessSurveySheetPreviewLambda2 : (FatiguenessResponseValues) -> Unit {
    /**
     * Ignores the submitted value, so submitting in the preview has no effect.
     */
    override fun invoke(it: FatiguenessResponseValues) = Unit
}
