/*
 * Shows a troubleshooting screen that lists the entries from getTShootOptions and runs a
 * caller-supplied sync when a row is tapped. A tap resets the dialog state, opens a modal dialog
 * and passes two callbacks to onSyncLastSevenDays. When the caller invokes one of them, it
 * rewrites remembered state, and recomposition swaps the dialog's spinner for a status icon and
 * message. The dialog can be dismissed only after one of those callbacks has cleared the
 * in-progress flag.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepBlack

/**
 * onSyncLastSevenDays receives a success callback and a failure callback. The caller must invoke
 * one of them, or syncInProgress stays true and the dialog can never be dismissed.
 */
@Composable
fun TShootPage(onSyncLastSevenDays: (() -> Unit, () -> Unit) -> Unit) {
    // These literals are assigned to syncDialogText at the matching stage. Resetting to the
    // in-progress text on each tap keeps a second run from showing the previous run's result.
    val syncingInProgressString = "Syncing. Please wait.\nThis may take 30 seconds."
    val syncingSuccessString = "Sync finished Successfully."
    val syncingFailedString = "Sync failed, please try again later."

    var showSyncingDialog by remember { mutableStateOf(false) }
    // This initial value is never seen, because every click assigns syncingInProgressString before
    // it sets showSyncingDialog.
    var syncDialogText by remember {
        mutableStateOf(
            "Syncing. Please wait.\nThis may take 30 seconds."
        )
    }
    // Holds a drawable resource id. Only the success callback assigns it, and it shows only once
    // syncInProgress is false.
    var syncStatusIcon by remember { mutableStateOf(R.drawable.baseline_check_circle_24) }
    // Controls two things: whether the dialog shows a spinner or an icon, and whether a dismiss
    // request is honoured.
    var syncInProgress by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .background(SleepBlack),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Troubleshooting",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = Dp.Hairline,
                color = Color.DarkGray
            )

            // Each entry becomes one clickable row followed by a divider. The divider is inset
            // 16dp except after the last entry: with the current single option, index 0 equals
            // size - 1, so its divider runs the full width.
            val tShootOptions = getTShootOptions()
            tShootOptions.forEachIndexed { index, option ->
                Box(
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                syncDialogText = syncingInProgressString
                                syncInProgress = true
                                showSyncingDialog = true
                                // First callback reports success, second reports failure
                                onSyncLastSevenDays(
                                    {
                                        // These writes go to remembered Compose state, so invoking
                                        // this callback at any later time recomposes the open
                                        // dialog with the result text and the check icon.
                                        syncDialogText = syncingSuccessString
                                        syncStatusIcon = R.drawable.baseline_check_circle_24
                                        syncInProgress = false
                                    },
                                    {
                                        // Unlike the success path, this callback leaves
                                        // syncStatusIcon unchanged and updates only the text and
                                        // the flag.
                                        syncDialogText = syncingFailedString
                                        syncInProgress = false
                                    }
                                )
                            },
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Padding sits on the Row inside the clickable Box, so the tap target covers
                    // the padded area as well.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(option.iconId),
                            contentDescription = stringResource(option.titleId),
                            modifier = Modifier
                                .scale(1.3f)
                                .padding(end = 16.dp),
                            tint = Color.White,
                        )

                        Text(
                            text = stringResource(option.titleId),
                            color = Color.White,
                            fontWeight = FontWeight.Light,
                            style = MaterialTheme.typography.titleLarge,
                        )

                        // The weighted spacer takes all remaining width, which pushes the arrow
                        // icon to the end edge of the row.
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "Arrow",
                            modifier = Modifier
                                .scale(1.3f)
                                .align(Alignment.CenterVertically),
                            tint = Color.Gray,
                        )
                    }
                }

                // The last divider spans the full width
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = if (index == tShootOptions.size - 1) 0.dp else 16.dp),
                    thickness = Dp.Hairline,
                    color = Color.DarkGray
                )
            }
        }
    }

    // The dialog is in the composition only while showSyncingDialog is true. onDismissRequest
    // ignores back presses and outside taps until a callback sets syncInProgress to false.
    if (showSyncingDialog) {
        Dialog(
            onDismissRequest = { if (!syncInProgress) showSyncingDialog = false },
            content = {
                val shape = RoundedCornerShape(15.dp)
                Card(
                    modifier = Modifier.fillMaxWidth(0.75f),
                    shape = shape,
                    content = {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This branch reads syncInProgress on every recomposition, so the
                            // spinner disappears as soon as either callback runs.
                            if (syncInProgress) {
                                CircularProgressIndicator()
                            } else {
                                Icon(
                                    painter = painterResource(syncStatusIcon),
                                    contentDescription = null,
                                )
                            }
                            Text(
                                text = syncDialogText,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                )
            }
        )
    }
}

/**
 * Builds a fresh list on each call, and the list order sets the row order on the page. It
 * currently holds one option that pairs the sync-last-7-days title and icon with the
 * SYNC_LAST_7_DAYS code.
 */
fun getTShootOptions(): List<TShootOption> {
    return listOf(
        TShootOption(
            R.string.sync_last_7_days,
            R.drawable.icon_synclast7days,
            TShootOptionCode.SYNC_LAST_7_DAYS
        ),
    )
}


@Preview
@Composable
fun TShootPagePreview() {
    // The preview lambda calls neither callback, so tapping a row in an interactive preview leaves
    // the spinner showing and the dialog cannot be dismissed.
    TShootPage { _, _ -> }
}
