package io.garriren.sleepwatch.view.pages.today.sheets

// From FatiguenessSurveySheet, the lambda that forwards to onCancel
internal class FatiguenessSurveyCancelAction(private val onCancel: () -> Unit) : () -> Unit {
    /**
     * Only forwards the call. The selection is not cleared here because this class holds no
     * reference to it.
     */
    override fun invoke() = onCancel()
}
