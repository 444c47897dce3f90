/*
 * Renders a manual-entry sheet that asks how often the user woke during the night and lets them
 * step a count between 0 and 7. The caller owns awakeCount. The counter widget's callbacks write
 * straight into it. Because `.value` is read during composition, each change recomposes the
 * number, both disabled flags and the limit hint together.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.view.components.SleepCounterWidget

@Composable
fun HowManyTimesDidYouWakeUp(awakeCount: MutableState<Int>) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "How many times did you wake up in the middle of the night?",
            fontSize = 28.sp,
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(320.dp)
                .padding(top = 38.dp)
        )

        Spacer(Modifier.height(120.dp))

        // Each click moves the count by exactly one. For example, at 6 an increment makes it 7,
        // which disables the increment button on the next recomposition and shows the hint below.
        SleepCounterWidget(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .align(Alignment.CenterHorizontally)
                .height(50.dp),
            text = awakeCount.value.toString(),
            disableDecrement = awakeCount.value == 0,
            disableIncrement = awakeCount.value == 7,
            onClickDecrement = { awakeCount.value -= 1 },
            onClickIncrement = { awakeCount.value += 1 }
        )

        Spacer(Modifier.height(40.dp))

        // The hint appears only at the upper bound, the same value of 7 that sets disableIncrement.
        if (awakeCount.value == 7)
            Text(
                "7 awakenings max",
                fontSize = 16.sp,
                color = Color.Gray,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
    }
}

@Preview
@Composable
private fun HowManyTimesDidYouWakeUpPreview() {
    // A MutableIntState is a MutableState<Int>, so it fits the parameter. Starting it at 0 shows
    // the decrement button disabled.
    HowManyTimesDidYouWakeUp(awakeCount = mutableIntStateOf(0))
}
