/*
 * Renders a notification settings screen where each option shows a title, a description and a
 * switch. NotificationsPage keeps four local switch states and reloads them from
 * notificationSettings whenever that state changes; a null entry turns every switch on. Flipping a
 * switch opens the "Updating" dialog and passes the option code and new value to onChangeSetting.
 * A change to either notificationSettings or triggerToast closes that dialog. A non-null
 * triggerToast shows a result dialog, and resetToastTrigger is called one second later.
 */
package io.garriren.sleepwatch.view.pages.more.notifications

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.ui.theme.typography
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.SettingNavHeader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun NotificationRow(option: NotificationOption, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The weights 4 and 1 split the row so the text takes four fifths of the width and the
        // switch one fifth.
        Column ( modifier = Modifier
            .weight(4f)
            .padding(start = 5.dp, top = 5.dp, end = 0.dp, bottom = 5.dp) ) {
            Row ( verticalAlignment = Alignment.Top ){
                Text(
                    text = option.title,
                    color = Color.White,
                    fontSize = 17.sp,
                    style = typography.titleMedium
                )
            }
            Row ( verticalAlignment = Alignment.Top){
                Text(
                    text = option.description,
                    color = Color.White,
                    fontSize = 12.sp,
                    style = typography.bodySmall
                )
            }
        }
        Column ( modifier = Modifier
            .weight(1f)
            .padding(start = 0.dp, top = 5.dp, end = 5.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.Center,

            horizontalAlignment = Alignment.End
            ) {
            Switch(
                checked = checked,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color.Green,
                    uncheckedThumbColor = Color.White,
                )
            )
        }
    }
}

@Composable
fun NotificationsPage(
    triggerToast: MutableState<Boolean?>,
    notificationSettings: MutableState<NotificationSettingDbEntry?>,
    resetToastTrigger: () -> Unit,
    onCancel: () -> Unit,
    onChangeSetting: (code: String, checked: Boolean) -> Unit,
) {
    // These local copies start as true, so the first frame shows every switch on until the
    // settings effect below has run.
    val dailySleepReport = remember {
        mutableStateOf(true)
    }
    val soonAfterWaking = remember {
        mutableStateOf(true)
    }
    val middayWaking = remember {
        mutableStateOf(true)
    }
    val soonBeforeSleep = remember {
        mutableStateOf(true)
    }

    // Set true by any switch change and set false by either LaunchedEffect, so the "Updating"
    // dialog lasts until settings or toast state changes.
    val showLoadingModal = remember {
        mutableStateOf(false)
    }

    val scope = rememberCoroutineScope()

    // Keyed on the current entry, so the effect runs again only when a value that is not equal to
    // the old one is assigned. Assigning the same entry again does not clear the loading dialog.
    LaunchedEffect(notificationSettings.value) {
        showLoadingModal.value = false

        if (notificationSettings.value != null) {
            dailySleepReport.value = notificationSettings.value!!.dailySleepReport
            soonAfterWaking.value = notificationSettings.value!!.soonAfterWaking
            middayWaking.value = notificationSettings.value!!.middayWaking
            soonBeforeSleep.value = notificationSettings.value!!.soonBeforeSleep
        } else {
            // A null entry is logged and treated as all notifications enabled.
            Log.d("Error", "Notification settings not formatted properly")

            dailySleepReport.value = true
            soonAfterWaking.value = true
            middayWaking.value = true
            soonBeforeSleep.value = true
        }
    }

    // Every change of the key restarts this effect, including the reset back to null. So the reset
    // also clears the loading dialog.
    LaunchedEffect(triggerToast.value) {
        showLoadingModal.value = false

        // Clear the toast state again after a short delay
        if (triggerToast.value != null) {
             // The delay runs in the remembered composition scope, not in the effect's own
             // coroutine. It is therefore not cancelled when triggerToast changes again within the
             // second. For example, true followed quickly by false still triggers a reset one
             // second after the first change.
             scope.launch {
                 delay(1000)
                 resetToastTrigger()
             }
        }
    }

    // Each code must match a branch of the `when` below. A code with no match falls through to a
    // switch that always shows on.
    val notificationOptions = arrayOf(
        NotificationOption(
            title = "Daily Sleep Report",
            description = "Get a summary of your sleep each day as you track it.",
            code = "daily_sleep_report"
        ),
        NotificationOption(
            title = "Soon After Waking",
            description = "Receive insights and coaching soon after waking each day you track your sleep.",
            code = "soon_after_waking"
        ),
        NotificationOption(
            title = "Mid-Waking",
            description = "Receive insights and coaching during your mid-waking period.",
            code = "mid_waking"
        ),
        NotificationOption(
            title = "Soon Before Sleep",
            description = "Receive insights and coaching soon before going to sleep each day you track your sleep.",
            code = "soon_before_sleep"
        ),
    )

    Surface(modifier = Modifier
        .background(sleepBlack)
        .fillMaxWidth()) {
        Column ( modifier = Modifier
            .background(sleepBlack)
            .fillMaxWidth()) {
            // The loading dialog and a false toast both show "Updating", so both can appear at
            // once. Only a true toast shows "Success".
            if (showLoadingModal.value == true) NetworkSettingDialog(text = "Updating", caption = {})
            if (triggerToast.value != null) {
                if (triggerToast.value == true) NetworkSettingDialog(text = "Success", caption = {})
                else NetworkSettingDialog(text = "Updating", caption = {})
            }
            SettingNavHeader(
                title = "Notifications",
                cancelText = "Back",
                onCancel,
                modifier = Modifier.padding(
                    bottom = 10.dp
                )
            )
            Spacer(modifier = Modifier.height(1.dp))
            Divider(color = Color.Gray, thickness = Dp.Hairline)
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = "At SleepWatch, we promise not to spam you. The purpose of notifications is to help you improve your sleep habits and to help you optimize your life and health.",
                    modifier = Modifier.padding(5.dp),
                    color = Color.White,
                    style = typography.bodySmall

                )
            }
            Divider(color = Color.Gray, thickness = Dp.Hairline)
            // The options are iterated in array order only to emit rows; the list that map returns
            // is discarded.
            notificationOptions.map {option ->
                val status = when (option.code) {
                    "daily_sleep_report" -> dailySleepReport.value
                    "soon_after_waking" -> soonAfterWaking.value
                    "mid_waking" -> middayWaking.value
                    "soon_before_sleep" -> soonBeforeSleep.value

                    else -> {
                        // Unknown codes show as enabled, and their toggles still reach
                        // onChangeSetting.
                        true
                    }
                }
                Column {
                    // A toggle only opens the loading dialog and reports the change. The switch
                    // stays at `status` until a new notificationSettings value arrives and updates
                    // the local copy.
                    NotificationRow(
                        option = option,
                        checked = status,
                        onChange = { change ->
                            showLoadingModal.value = true
                            onChangeSetting(option.code, change)
                        }
                    )
                    Divider(color = Color.Gray, thickness = Dp.Hairline)
                }
            }
        }
    }
}

@Preview
@Composable
fun NotificationPreview() {
    // Both states start null, so the preview shows every switch on and no toast dialog.
    val trigger = remember { mutableStateOf<Boolean?>(null) }
    val notifSettings = remember { mutableStateOf<NotificationSettingDbEntry?>(null) }

    // The trailing lambda fills onChangeSetting and does nothing. Since neither state changes
    // afterwards, a toggle in the preview leaves "Updating" showing and the switch unmoved.
    return NotificationsPage(
        triggerToast = trigger,
        notificationSettings = notifSettings,
        resetToastTrigger = {
            return@NotificationsPage

        },
        onCancel = {
                   return@NotificationsPage
        }
    ) { _, _ -> }
}
