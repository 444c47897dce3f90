/*
 * Renders a one-row summary of a single sleep entry on the today page, choosing among three
 * layouts from the entry's fields. With no entry, or unless doNotTrack is exactly false, a
 * centered button offers to edit. With a tracked entry lacking stage and restful-sleep data, a
 * status button shows whether the primary active percent is filled, with a trash button beside it.
 * With such data present, the row stays empty. The edit taps go to onClickEdit and the trash tap
 * to onClickTrash, so the caller owns all state changes, and the previews drive the null,
 * incomplete and completed cases.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.widgetBorderColor
import io.garriren.sleepwatch.view.components.IconOutlinedSleepButton
import io.garriren.sleepwatch.view.components.bounceClick

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun EditReport(
        modifier: Modifier,
        entry: SleepInfoDbEntry?,
        onClickEdit: () -> Unit,
        onClickTrash: () -> Unit,
        lastSyncDateFlow: MutableStateFlow<LocalDateTime?>
) {
    val lastSyncDateString =
            lastSyncDateFlow.collectAsState().value?.format(DateTimeFormatter.ofPattern("hh:mm a"))
    // The && short-circuits, so the helper is only reached with a non-null entry; a null entry
    // counts as having no stage data.
    val hasSleepStagesData = entry != null && hasSleepStagesOrRestfulAmountData(entry)

    Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
    ) {
        // Anything other than an explicit "track" flag is shown as untracked
        if (entry == null || entry.doNotTrack != false) {
            // The full-width Column gives the 280dp button room to be centered horizontally, which
            // a Row child alone could not do.
            Column(modifier = Modifier.fillMaxWidth()) {
                IconOutlinedSleepButton(
                        text = "No Sleep Tracked",
                        colors =
                                ButtonDefaults.buttonColors(
                                        backgroundColor = darkBlack,
                                ),
                        stroke = BorderStroke(1.dp, widgetBorderColor),
                        modifier = Modifier.width(280.dp).align(Alignment.CenterHorizontally),
                        onClick = onClickEdit,
                )
            }
        } else if (!hasSleepStagesData) {
            // This branch is reached only when doNotTrack is exactly false and no stage or restful
            // data exists, so entry is smart-cast non-null here.
            OutlinedButton(
                    onClick = onClickEdit,
                    modifier = Modifier.bounceClick(),
                    shape = MaterialTheme.shapes.extraLarge,
                    border = BorderStroke(1.dp, widgetBorderColor),
                    colors = ButtonDefaults.buttonColors(backgroundColor = darkBlack),
            ) {
                // Tint and description both key on the same null check: a null percent gives
                // squash with "Incomplete", any value gives aquaVerde with "Completed".
                Icon(
                        painter =
                                painterResource(id = R.drawable.baseline_check_circle_24),
                        contentDescription = if (entry.primarySleepActivePercent == null) "Incomplete" else "Completed",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        tint = if (entry.primarySleepActivePercent == null) squash else aquaVerde
                )
                // A missing percent shows the completion prompt with padding on both sides.
                // Otherwise the completed label gets only start padding, because the smaller grey
                // edit hint follows it.
                if (entry.primarySleepActivePercent == null) {
                    Text(
                            stringResource(R.string.complete_your_report),
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(start = 10.dp, end = 10.dp)
                    )
                } else {
                    Text(
                            stringResource(R.string.report_complete),
                            color = Color.White,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(start = 10.dp)
                    )
                    Text(
                            stringResource(R.string.edit),
                            color = Color.Gray,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(start = 8.dp)
                    )
                }
                // The chevron is drawn in both states, after the text, at a fixed 24dp.
                Icon(
                        painter = painterResource(id = R.drawable.icon_chevron_right_circle),
                        contentDescription = "Right",
                        modifier = Modifier.align(Alignment.CenterVertically).size(24.dp),
                        tint = Color.Gray
                )
            }
            // SpaceBetween in the Row pushes this trash button to the far end, away from the
            // status button. It shares the status button's shape and background but has a
            // half-transparent grey border.
            OutlinedButton(
                    onClick = onClickTrash,
                    modifier = Modifier.bounceClick(),
                    shape = MaterialTheme.shapes.extraLarge,
                    border = BorderStroke(1.dp, Color.Gray.copy(alpha = 0.5f)),
                    colors = ButtonDefaults.buttonColors(backgroundColor = darkBlack),
            ) {
                Icon(
                        Icons.Default.Delete,
                        contentDescription = "Remove Sleep Info",
                        tint = Color.Gray
                )
            }
        }
    }
}

/**
 * Returns true if either stage list has entries or a restful amount is set. For example, a null
 * primarySession with an allSessions list of three stages still yields true. A missing
 * sleepStagesTotal makes both chains null, which counts as no data.
 */
private fun hasSleepStagesOrRestfulAmountData(sleepInfo: SleepInfoDbEntry): Boolean {
    val sleepStagesData =
            sleepInfo
                    .sleepStagesTotal
                    ?.primarySession
                    ?.sleepStagesStageData
    val allSleepStagesData =
            sleepInfo
                    .sleepStagesTotal
                    ?.allSessions
                    ?.sleepStagesStageData
    val restfulSleepData = sleepInfo.restfulSleepAmount
    return !sleepStagesData.isNullOrEmpty() ||
            !allSleepStagesData.isNullOrEmpty() ||
            restfulSleepData != null
}

/**
 * A null entry exercises the untracked branch, showing only the "No Sleep Tracked" button.
 */
@Preview
@Composable
private fun EditReportPreviewNull() {
    EditReport(
            modifier = Modifier,
            entry = null,
            onClickEdit = {},
            onClickTrash = {},
            lastSyncDateFlow = MutableStateFlow(LocalDateTime.now()),
    )
}

@Preview
@Composable
private fun IncompleteEditReportPreview() {
    // Marks a fresh entry as tracked; if its other fields start empty, the status and trash
    // buttons render in the incomplete state.
    EditReport(
            modifier = Modifier,
            entry = SleepInfoDbEntry().apply {
                doNotTrack = false
            },
            onClickEdit = {},
            onClickTrash = {},
            lastSyncDateFlow = MutableStateFlow(LocalDateTime.now()),
    )
}

@Preview
@Composable
private fun CompletedEditReportPreview() {
    EditReport(
        modifier = Modifier,
        entry = SleepInfoDbEntry().apply {
            doNotTrack = false
            // Any non-null percent, here 0.6, switches the icon to aquaVerde and shows the
            // completed label with the edit hint.
            primarySleepActivePercent = 0.6
        },
        onClickEdit = {},
        onClickTrash = {},
        lastSyncDateFlow = MutableStateFlow(LocalDateTime.now()),
    )
}
