/*
 * Shows a scrollable question with twelve toggle buttons for how many minutes it took to fall
 * asleep, in five-minute steps from "5 mins or less" up to "60 mins". The selected index is owned
 * by the caller: it comes in as a parameter, and every tap is reported back through the callback
 * rather than stored here. The buttons sit in two equal-width columns, with even indices on the
 * left and odd indices on the right, so reading across each row gives ascending times. Tapping the
 * button that is already selected reports -1, which clears the choice; tapping any other button
 * forwards the index that ToggleSelection hands to the lambda.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.view.components.ToggleSelection

/**
 * The three sizing parameters only style the question text and the buttons.
 * timeToFallAsleepSelectedIndex is compared with each button's number, and
 * onChangeTimeToFallAsleepSelectedIndex receives either a new index or -1. Across all twelve
 * buttons, index i is labelled 5 × (i + 1) minutes, so index 7 is "40 mins" and index 11 is "60
 * mins".
 */
@Composable
fun HowLongDidItTakeYouToFallAsleep(
    textSize: TextUnit,
    textWidth: Dp,
    buttonHeight: Dp,
    timeToFallAsleepSelectedIndex: Int,
    onChangeTimeToFallAsleepSelectedIndex: (Int) -> Unit
) {
    // The column fills the sheet and scrolls vertically, so all six button rows stay reachable
    // when the sheet is shorter than the question plus 6 × buttonHeight.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The question is given the fixed width textWidth and centred within the column, so longer
        // text wraps inside that width instead of spanning the sheet. The 16 dp bottom padding
        // separates it from the first row of buttons.
        Text(
            text = "How long did it take you to fall asleep?",
            color = Color.White,
            fontSize = textSize,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(textWidth)
                .padding(bottom = 16.dp),
            textAlign = TextAlign.Center,
        )
        // Each of the two inner columns has weight 1f, so they split the row width evenly. Every
        // button also uses buttonHeight, which keeps the left and right buttons of the same row
        // lined up.
        Row(Modifier.fillMaxWidth()) {
            // The left column holds the even indices 0, 2, 4, 6, 8 and 10, labelled 5 to 55
            // minutes.
            Column(Modifier.weight(1f)) {
                // The remember is keyed on both the current index and the callback, so a new
                // lambda is built whenever either changes. Without the index key, the lambda would
                // keep comparing against the index captured at first composition. Example: with 0
                // selected, a later switch to 3 would go unseen, and tapping this button would
                // then report -1 instead of selecting it.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "5 mins or less",
                    me = 0,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 0) {
                                // Tapping the button that is already selected (index 0) reports
                                // -1, which turns it off rather than re-selecting it.
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                // Any other current value forwards the tapped index unchanged,
                                // which moves the selection here from wherever it was.
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 2. The literal in the equality check must match me; if one is changed
                // without the other, this button can no longer be cleared by tapping it again.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "15 mins",
                    me = 2,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 2) {
                                // With 2 already selected, a tap clears it to -1.
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 4, "25 mins". It follows the same toggle-off pattern, with its check fixed
                // to 4.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "25 mins",
                    me = 4,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 4) {
                                // This branch is reached only when 4 is already selected.
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 6, "35 mins". Its check is fixed to 6.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "35 mins",
                    me = 6,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 6) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 8, "45 mins". Its check is fixed to 8.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "45 mins",
                    me = 8,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 8) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 10, "55 mins", is the last button on the left. Its check is fixed to 10.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "55 mins",
                    me = 10,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 10) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
            }
            // The right column holds the odd indices 1, 3, 5, 7, 9 and 11, labelled 10 to 60
            // minutes. Each sits beside the even index just below it, so each row reads as two
            // consecutive steps.
            Column(Modifier.weight(1f)) {
                // Index 1, "10 mins". If the current value is 0, the check for 1 fails, so a tap
                // here forwards its index and moves the selection across the row.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "10 mins",
                    me = 1,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 1) {
                                // Reached only when 1 is already selected, so the tap clears the
                                // selection.
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 3, "20 mins". Its check is fixed to 3.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "20 mins",
                    me = 3,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 3) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 5, "30 mins". Its check is fixed to 5.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "30 mins",
                    me = 5,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 5) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 7, "40 mins". Its check is fixed to 7.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "40 mins",
                    me = 7,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 7) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 9, "50 mins". Its check is fixed to 9.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "50 mins",
                    me = 9,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 9) {
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
                // Index 11, "60 mins", is the highest index and the largest time offered. Any time
                // above an hour has no button of its own.
                ToggleSelection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(buttonHeight),
                    text = "60 mins",
                    me = 11,
                    selectedOption = timeToFallAsleepSelectedIndex,
                    onChangeOption =
                    (remember(
                        timeToFallAsleepSelectedIndex,
                        onChangeTimeToFallAsleepSelectedIndex
                    ) {
                        { index: Int ->
                            if (timeToFallAsleepSelectedIndex == 11) {
                                // Reached only when 11 is already selected, so tapping it again
                                // clears the selection to -1.
                                onChangeTimeToFallAsleepSelectedIndex(-1)
                            } else {
                                // From any other value, including -1 when nothing is selected, the
                                // tap forwards the index and selects this button.
                                onChangeTimeToFallAsleepSelectedIndex(index)
                            }
                        }
                    }),
                )
            }
        }
    }
}
