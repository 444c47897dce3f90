/*
 * Shows a full-screen troubleshooting sheet that lists only the setup steps the app still needs,
 * based on flags saved in OnboardTroubleshootDataStore. On entering composition, a LaunchedEffect
 * reads three stored values, logs a summary, sends an analytics event and sets three local show
 * flags. Writing those flags triggers recomposition, which rebuilds the bullet list from them.
 * "OK" only calls onDismiss, while "Don't show again" starts a write of a stored flag and calls
 * onDismissPermanently at once, without waiting for the write to finish.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import android.content.Context
import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.datastore.OnboardTroubleshootDataStore
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PostOnboardTroubleshootingSheet(
  context: Context,
  mainViewModel: MainViewModel,
  trackingMode: SleepTrackingMode,
  onDismiss: () -> Unit,
  onDismissPermanently: () -> Unit,
) {
  // The store is constructed again on every recomposition. It is used only inside the effect and
  // the "Don't show again" click handler.
  val dataStore = OnboardTroubleshootDataStore(context)
  // All three flags start false, so the first frame shows no bullets. Bullets appear only after
  // the effect below sets the flags.
  val showGetHealthData = remember { mutableStateOf(false) }
  val showGetHealthConnectPermission = remember { mutableStateOf(false) }
  val showActivityPermissionGranted = remember { mutableStateOf(false) }
  val textDataState = remember { mutableStateOf("") }

  // The Unit key runs this block once each time the sheet enters composition. Later recompositions
  // do not run it again.
  LaunchedEffect(Unit) {
    // This summary is only logged, never displayed. The last two values are compared with true, so
    // a missing value reads as false. The first value is interpolated exactly as the store returns
    // it.
    textDataState.value = "Has Health Data: ${dataStore.getHealthConnectHasData()}\n" +
        "Has Activity Permission Granted: ${dataStore.getActivityRecognitionGranted() == true}\n" +
        "Has Health Connect Permission Granted: ${dataStore.getHealthConnectPermissionsGranted() == true}"
    // The step is shown only when the stored value equals false. If the store returns null (never
    // recorded), the step stays hidden. For example, unknown permission state hides the permission
    // bullet.
    showGetHealthConnectPermission.value = dataStore.getHealthConnectPermissionsGranted() == false
    showGetHealthData.value = dataStore.getHealthConnectHasData() == false
    showActivityPermissionGranted.value = dataStore.getActivityRecognitionGranted() == false
    Log.d("Troubleshoot Sheet", "${textDataState.value}")

    // This event is sent once per effect run, so reopening the sheet sends it again.
    mainViewModel.sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawPostOnboardTipModalUserSampled, null)
  }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(Color.Black),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {

    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 16.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Image(
        painter = painterResource(id = R.drawable.icon_error_red_triangle),
        contentDescription = null,
        modifier = Modifier.size(70.dp)
      )

      Text(
        text = "Hang On—Something Doesn’t Look Right!",
        modifier = Modifier.padding(top = 8.dp),
        color = Color.White,
        fontSize = 25.sp,
        textAlign = TextAlign.Center,
      )
    }

    // Scrollable Bullet List
    Box(
      modifier = Modifier
        .weight(1f)
        .padding(horizontal = 16.dp)
        .verticalScroll(rememberScrollState())
    ) {
      Column {
        Text(
          text = "To enable SleepWatch to run correctly, please:",
          modifier = Modifier.padding(
            start = 25.dp,
            top = 0.dp,
            end = 25.dp,
            bottom = 8.dp
          ),
          color = Color.LightGray,
          textAlign = TextAlign.Center,
        )

        // listOfNotNull drops each step whose takeIf saw a false flag, and the order stays
        // activity, then Health Connect permission, then data source. For example, if only health
        // data is missing and the mode is SAMSUNG_HEALTH_DEVICE, the list is just the Samsung
        // Health step. Every other tracking mode gets the Fitbit wording for that third step.
        val bulletPoints = listOfNotNull(
          "Open the 'Settings' app, navigate to Apps > SleepWatch > Permissions and ensure the 'Physical Activity' permission is enabled".takeIf { showActivityPermissionGranted.value },
          "Open the 'Settings' app, navigate to Apps > SleepWatch > Permissions and ensure that all Health Connect permissions are granted".takeIf { showGetHealthConnectPermission.value },
          (if (trackingMode == SleepTrackingMode.SAMSUNG_HEALTH_DEVICE) "Open the 'Samsung Health' app, navigate to Settings > Health Connect > App Permissions > Samsung Health and ensure 'Allow All' permissions are enabled"
          else "Open the 'Fitbit' app, navigate to Today Tab > Tap Devices Icon > Setup Health Connect and ensure that all Health Connect permissions are granted").takeIf { showGetHealthData.value },
        )

        // The bullet glyph and the text are separate Texts in a Row, so wrapped lines align under
        // the text and not under the glyph.
        bulletPoints.forEach { point ->
          Row(
            modifier = Modifier
              .padding(start = 15.dp, end = 15.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
          ) {
            Text(
              text = "•",
              modifier = Modifier.padding(end = 8.dp),
              color = Color.White,
              fontSize = 18.sp,
            )
            Text(
              text = point,
              color = Color.LightGray,
              fontSize = 16.sp
            )
          }
        }

      }
    }

    // Buttons
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start
    ) {

      // OK stores nothing, so this button does not stop the sheet from appearing again.
      Button(
        onClick = onDismiss,
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
          containerColor = Color(0xFFA8F8F8),
          contentColor = Color.Black
        )
      ) {
        Text(text = "OK", color = Color.Black)
      }

      Text(
        text = "If this issue persists, contact our support team from from Help section under the More Tab",
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 4.dp),
        color = Color.Gray,
        textAlign = TextAlign.Center
      )

      TextButton(
        onClick = {
          CoroutineScope(Dispatchers.IO).launch {
            // Because this is launched asynchronously, onDismissPermanently below runs before the
            // write has necessarily completed.
            dataStore.setDontShowAgain(true)
          }
          onDismissPermanently()
        },
        modifier = Modifier.fillMaxWidth(),
      ) {
        Text(text = "Don't show again", color = Color.Gray)
      }
    }
  }
}
