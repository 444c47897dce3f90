package io.garriren.sleepwatch.view.pages.today.sheets

// From RestednessSurveySheetPreview (Compose preview lambda)
private object RestednessSurveySheetPreviewLambda1 : () -> Unit {
    /**
     * Does nothing, so cancelling in the preview has no effect.
     */
    override fun invoke() = Unit
}
