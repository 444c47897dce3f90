/*
 * Shows the confirmation screen at the end of a manual sleep entry, with a check icon and messages
 * whose wording depends on whether an existing entry was passed in. The save button turns the
 * shared start and end times, the selected latency index and the awakening durations into a
 * regenerated block list, which it writes back into the caller's blocks state. It then builds a
 * SleepEditRHR from that state, derives the sleep latency and a restedness value, and hands all
 * three to onCompleteEdit. Building the report reads blocks.value, so it must follow the
 * regeneration inside the click handler.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.RHR.generateSleepBlockList
import io.garriren.sleepwatch.ui.theme.mintCyan
import io.garriren.sleepwatch.ui.theme.sleepLavender
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * timeToFallAsleepSelectedIndex is zero-based in steps of five minutes: index 2 gives (2+1)*5 = 15
 * minutes, which becomes 15 minutes of block-generation latency, a start shifted by 15 minutes,
 * 300.0*3 = 900.0 in the report and 900.0 seconds of sleepLatency. Null values in
 * awakeningDurations are dropped before block generation, and the map keys are ignored.
 */
@Composable
fun YoureAllSet(
    currentDate: LocalDateTime,
    textWidth: Dp,
    awakeningDurations: MutableMap<Int, Int?>,
    entry: SleepInfoDbEntry?,
    timeToFallAsleepSelectedIndex: Int,
    startTime: MutableState<LocalDateTime>,
    endTime: MutableState<LocalDateTime>,
    blocks: MutableState<List<SleepBlockRHR>>,
    restednessIndex: Int,
    onCompleteEdit: (SleepEditRHR, Double, RestednessResponseValues?) -> Unit
) {
    // The column fills the sheet and stacks its children from the top; each child centres itself
    // on its own, because the default horizontal alignment is Start.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Image
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.baseline_check_circle_24),
            contentDescription = "",
            modifier = Modifier
                .height(32.dp)
                .width(32.dp)
                .align(Alignment.CenterHorizontally),
            colorFilter = ColorFilter.tint(sleepLavender)
        )

        //Success or You're all Set
        Text(
            text = if (entry != null) "Success!" else "You're all Set!",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(textWidth)
                .padding(0.dp, 0.dp, 0.dp, 16.dp),
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        //Text
        Text(
            text = if (entry != null) "Your report has been updated" else stringResource(R.string.new_edit_complete_),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(textWidth)
                .padding(0.dp, 0.dp, 0.dp, 16.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // For an existing entry this line shows an empty string instead of being removed, so its
        // 16dp top padding still adds to the spacing above the button.
        Text(
            text = if (entry != null) "" else stringResource(R.string.ready_to_see),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(160.dp)
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        //Spacer
        Spacer(Modifier.height(100.dp))

        // Inside the click handler below, blocks.value is overwritten first and the report
        // constructor reads blocks.value afterwards, so the report carries the freshly generated
        // list rather than the caller's previous one.
        val buttonColors = ButtonDefaults.buttonColors(containerColor = mintCyan)

        //Save button section
        Button(onClick = {
            blocks.value = generateSleepBlockList(
                startTime.value,
                endTime.value,
                (timeToFallAsleepSelectedIndex + 1) * 5,
                awakeningDurations.values.toList().filterNotNull()
            )
            val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val timeStamp = dateTimeFormat.format(ZonedDateTime.now())
            Log.d("SleepEdit", "default timezone = ${ZoneId.systemDefault().id}")

            val timezone = entry?.timezoneOfRecordId.let {
                // Because the call is .let rather than ?.let, this block also runs when entry is
                // null, and it is then null. A null or empty stored timezone id falls back to the
                // device's default zone id.
                if (!it.isNullOrEmpty()) {
                    it
                } else {
                    ZoneId.systemDefault().id
                }
            }
            val usersNewReport = SleepEditRHR(
                blocks.value,
                dateTimeFormat.format(endTime.value),
                dateTimeFormat.format(startTime.value.plusMinutes(5 * (timeToFallAsleepSelectedIndex.toLong() + 1))),
                dateFormat.format(currentDate),
                dateFormat.format(currentDate),
                timeStamp,
                false,
                dateTimeFormat.format(startTime.value),
                timezone,
                300.0 * (timeToFallAsleepSelectedIndex + 1)
            )
            Log.d(
                "SleepEdit",
                "start time: ${usersNewReport.startTime} time_in bed ${usersNewReport.time_in_bed_start} end time ${usersNewReport.endTime}"
            )
            // time to fall asleep, in seconds
            val sleepLatency =
                (TimeUnit.MINUTES.toSeconds(((timeToFallAsleepSelectedIndex + 1) * 5).toLong())).toDouble()

            val restedness: RestednessResponseValues? = when (restednessIndex) {
                // Indexes 0 to 2 map to the three restedness values in this order; any other
                // index, including negative ones, gives null, and null is passed on to
                // onCompleteEdit.
                0 -> RestednessResponseValues.COMPLETELY_RESTED
                1 -> RestednessResponseValues.SOMEWHAT_RESTED
                2 -> RestednessResponseValues.NOT_AT_ALL_RESTED
                else -> null
            }

            onCompleteEdit.invoke(usersNewReport, sleepLatency, restedness)
        },
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(20.dp),
            colors = buttonColors
        ) {
            // The label is a hard-coded English string, unlike the stringResource lookups in two
            // of the texts above, so it is not localised.
            Text("Save Sleep Report!")
        }
    }
}
