package io.garriren.sleepwatch.view.pages.today.sheets

// From EnableFatiguenessSettingSheetPreview (Compose preview lambda)
private object EnableFatiguenessSettingSheetPreviewLambda1 : () -> Unit {
    /**
     * Does nothing, so tapping this control in the preview has no effect.
     */
    override fun invoke() = Unit
}
