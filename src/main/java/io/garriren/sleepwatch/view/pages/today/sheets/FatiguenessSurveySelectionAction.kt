package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableState

// From FatiguenessSurveySheet, the lambda that stores FatiguenessResponseValues.values()[it] as the current selection
internal class FatiguenessSurveySelectionAction(private val selection: MutableState<FatiguenessResponseValues?>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index is a position in the enum's declaration order, so reordering the constants
        // changes what each option stores. An index outside 0 until values().size throws.
        selection.value = FatiguenessResponseValues.values()[index]
    }
}
