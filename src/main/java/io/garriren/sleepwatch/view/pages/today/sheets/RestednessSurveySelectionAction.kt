package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableState

// From RestednessSurveySheet, the lambda that stores RestednessResponseValues.values()[it] as the current selection
internal class RestednessSurveySelectionAction(private val selection: MutableState<RestednessResponseValues?>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index is a position in the enum's declaration order, so reordering the constants
        // changes what each option stores. An index outside 0 until values().size throws.
        selection.value = RestednessResponseValues.values()[index]
    }
}
