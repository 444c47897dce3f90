package io.garriren.sleepwatch.view.pages.today.sheets

// From EnableRestednessSettingSheetPreview (Compose preview lambda)
private object EnableRestednessSettingSheetPreviewLambda2 : () -> Unit {
    /**
     * Does nothing, so tapping this control in the preview has no effect.
     */
    override fun invoke() = Unit
}
