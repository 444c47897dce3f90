package io.garriren.sleepwatch.view.pages.today.sheets

// From RestednessSurveySheetPreview (Compose preview lambda)
private object RestednessSurveySheetPreviewLambda2 : (RestednessResponseValues) -> Unit {
    /**
     * Ignores the submitted value, so submitting in the preview has no effect.
     */
    override fun invoke(it: RestednessResponseValues) = Unit
}
