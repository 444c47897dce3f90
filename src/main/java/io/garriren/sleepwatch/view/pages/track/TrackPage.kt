/*
 * Renders the screen shown before sleep tracking starts: an illustration, a heading, a subtitle
 * and a start button stacked in a dark column, with a permission alert layered over them when the
 * caller's flag is set. Pressing start only logs and passes control to the caller's
 * onStartTracking callback, so this page never begins tracking itself. The alert flag is a
 * MutableState owned by the caller, which raises it. This page lowers it, after first saving false
 * as the tracking-in-progress flag.
 */
package io.garriren.sleepwatch.view.pages.track

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.midnightBlue
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.util.saveSleepTrackingInProgress

/**
 * Reading showNeedsPermissionAlert.value during composition subscribes this function to it, so
 * setting the flag from anywhere recomposes the page and shows or hides the dialog. The context is
 * used only to persist the in-progress flag.
 */
@Composable
fun TrackPage(
    context: Context,
    onStartTracking: () -> Unit,
    onHideSheet: () -> Unit,
    showNeedsPermissionAlert: MutableState<Boolean>
) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {

        Column(
            modifier = Modifier.background(sleepBlack),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The scale modifier changes only drawing, not layout, so the image draws 20% larger
            // than its full-width slot and can spill past the screen edges without pushing the
            // text below it down.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.imgmoonwaves2),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .scale(1.2f)
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                alignment = Alignment.Center
            )

            // Padding comes after fillMaxWidth, so the heading keeps the full width and its text
            // area is that width minus 16dp on each side.
            Text(
                text = stringResource(id = R.string.ready_to_sleep),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 56.dp, start = 16.dp, end = 16.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium
            )
            // The 56dp side insets make the subtitle narrower than the heading, so it wraps onto
            // more lines.
            Text(
                text = stringResource(id = R.string.rts_subtext),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, start = 56.dp, end = 56.dp, bottom = 16.dp),
                color = Color.White,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            // The button's content color equals its container color, so any label without its own
            // color would be invisible.
            Button(
                onClick = {
                    Log.i("SleepWatch JNI", "Clicked Tracking")
                    onStartTracking()
                },
                modifier = Modifier
                    .padding(top = 56.dp)
                    .align(Alignment.CenterHorizontally),
                shape = MaterialTheme.shapes.extraLarge,
                colors = ButtonDefaults.buttonColors(
                    containerColor = midnightBlue,
                    contentColor = midnightBlue
                )
            ) {
                // The explicit white here overrides the button's content color and keeps the label
                // readable.
                Text(
                    stringResource(id = R.string.start),
                    color = Color.White,
                    style = MaterialTheme.typography.labelLarge
                )
            }

        }


        // The dialog is a sibling of the column inside the surface and exists only while the flag
        // is true.
        if(showNeedsPermissionAlert.value)
            // Dismissing by tapping outside or pressing back does the same two steps as the OK
            // button. It clears the saved tracking flag before hiding the dialog, so a session
            // that lacked permission is not left marked as in progress.
            AlertDialog(
                onDismissRequest = {
                    saveSleepTrackingInProgress(context=context, false)
                    showNeedsPermissionAlert.value = false
                    },
                confirmButton = {
                    TextButton(
                        onClick = {
                            // dismiss alert
                            saveSleepTrackingInProgress(context=context, false)
                            showNeedsPermissionAlert.value = false
                        }) { Text(stringResource(R.string.ok_dismiss)) }
                },
                title = { Text(stringResource(R.string.tracking_session_needs_permission_title)) },
                text = { Text(stringResource(R.string.tracking_session_needs_permission_message)) },
                backgroundColor = Color.DarkGray,
            )
    }
}
