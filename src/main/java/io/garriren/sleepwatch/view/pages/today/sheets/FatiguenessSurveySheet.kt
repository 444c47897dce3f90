package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

/**
 * Asks how fatigued the user feels. Options are listed in FatiguenessResponseValues order, so a
 * tapped index is the answer's ordinal; Submit does nothing until an answer is picked.
 */
@Composable
fun FatiguenessSurveySheet(
    onCancel: () -> Unit,
    onSubmit: (FatiguenessResponseValues) -> Unit
) {
    val selection = remember { mutableStateOf<FatiguenessResponseValues?>(null) }

    SurveySheetContent(
        question = "How fatigued do you feel today?",
        options = listOf("Not at All Fatigued", "Somewhat Fatigued", "Completely Fatigued", "Skip"),
        selectedIndex = selection.value?.ordinal ?: -1,
        onSelect = FatiguenessSurveySelectionAction(selection),
        onSubmit = FatiguenessSurveySubmitAction(selection, onSubmit),
        onCancel = FatiguenessSurveyCancelAction(onCancel)
    )
}

@Preview
@Composable
private fun FatiguenessSurveySheetPreview() {
    FatiguenessSurveySheet({}, {})
}
