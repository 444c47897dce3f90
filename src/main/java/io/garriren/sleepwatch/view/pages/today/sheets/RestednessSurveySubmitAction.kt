package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableState

// From RestednessSurveySheet, the lambda that passes the current selection, if any, to onSubmit
internal class RestednessSurveySubmitAction(private val selection: MutableState<RestednessResponseValues?>, private val onSubmit: (RestednessResponseValues) -> Unit) : () -> Unit {
    override fun invoke() {
        // With no selection, this does nothing, so onSubmit never receives null. The selection is
        // kept after submitting.
        selection.value?.let(onSubmit)
    }
}
