/*
 * Renders a sheet that asks how rested the user felt on waking, shown as three toggle options
 * under a centered question. The composable holds no state: the selected index comes in as
 * restednessIndex, and a tap reports the tapped option's index through onChangeRestednessIndex.
 * The selection only moves once the caller stores that index and recomposes. The caller also sets
 * the question's text size and width.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.view.components.ToggleSelection

@Composable
fun HowWellRestedDidYouFeel(
    textSize: TextUnit,
    textWidth: Dp,
    restednessIndex: Int,
    onChangeRestednessIndex: (Int) -> Unit
) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "How well rested did you feel when waking up today?",
            fontSize = textSize,
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(textWidth)
                .padding(bottom = 16.dp)
        )

        // An option's position in this list is its index: 0 is Completely Rested, 1 is Somewhat
        // Rested, and 2 is Not at All Rested. Each ToggleSelection gets its own index as `me`
        // along with the current selection. Its callback sends that captured idx to the caller.
        listOf(
            "Completely Rested",
            "Somewhat Rested",
            "Not at All Rested"
        ).mapIndexed { idx, text ->
            ToggleSelection(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .align(Alignment.CenterHorizontally),
                text = text,
                me = idx,
                selectedOption = restednessIndex,
                onChangeOption = { onChangeRestednessIndex(idx) }
            )
        }

    }
}
