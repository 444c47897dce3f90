/*
 * Draws the morning restedness survey and the shared survey layout that FatiguenessSurveySheet
 * also uses. The sheet keeps the picked answer as a remembered enum value and passes its ordinal
 * to SurveySheetContent. The selection, submit and cancel callbacks are built by the
 * RestednessSurvey action classes around that same state. SurveySheetContent itself holds no
 * state: it draws from selectedIndex and reports taps through its callbacks.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.view.components.ToggleSelection

/**
 * Asks how rested the user felt on waking. Options are listed in RestednessResponseValues order,
 * so a tapped index is the answer's ordinal. Submit does nothing until an answer is picked; a null
 * onCancel leaves the Cancel button out.
 */
@Composable
fun RestednessSurveySheet(
    onCancel: (() -> Unit)?,
    onSubmit: (RestednessResponseValues) -> Unit
) {
    // null means nothing is picked yet. remember keeps the pick across recompositions, but it
    // starts over as null whenever the sheet leaves composition and returns.
    val selection = remember { mutableStateOf<RestednessResponseValues?>(null) }

    // A null selection becomes the index -1. A selection with ordinal 1 highlights the second
    // option. The option labels must stay in the enum's order and number, because an index and an
    // ordinal are used interchangeably here.
    SurveySheetContent(
        question = "How well rested did you feel when waking up today?",
        options = listOf("Completely Rested", "Somewhat Rested", "Not at All Rested", "Skip"),
        selectedIndex = selection.value?.ordinal ?: -1,
        onSelect = RestednessSurveySelectionAction(selection),
        onSubmit = RestednessSurveySubmitAction(selection, onSubmit),
        onCancel = onCancel?.let { RestednessSurveyCancelAction(it) }
    )
}

/** Question, one toggle per answer, Submit and an optional underlined Cancel, on a black sheet. */
@Composable
internal fun SurveySheetContent(
    question: String,
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onSubmit: () -> Unit,
    onCancel: (() -> Unit)?
) {
    Surface(modifier = Modifier.fillMaxWidth(), color = darkBlack) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                question,
                fontSize = 20.sp,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            // Each ToggleSelection gets its own index as me and the current selectedIndex.
            // onSelect is passed to every option as its change callback.
            options.forEachIndexed { idx, text ->
                ToggleSelection(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    text = text,
                    me = idx,
                    selectedOption = selectedIndex,
                    onChangeOption = onSelect
                )
            }
            // -1 is the no-selection value. No option has that index, so none is highlighted, and
            // Submit stays disabled until something is picked.
            Button(
                onClick = onSubmit,
                enabled = selectedIndex != -1,
                colors = ButtonDefaults.buttonColors(backgroundColor = Aqua),
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(top = 16.dp)
            ) {
                Text(text = "Submit", color = Color.Black)
            }
            // Cancel is composed only for a non-null callback, so a caller can require an answer
            // by passing null.
            if (onCancel != null) {
                TextButton(onClick = onCancel) {
                    Text(
                        text = "Cancel",
                        color = Color.White,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
    }
}

/**
 * The preview passes a non-null onCancel, so the Cancel button appears.
 */
@Preview
@Composable
private fun RestednessSurveySheetPreview() {
    RestednessSurveySheet({}, {})
}
