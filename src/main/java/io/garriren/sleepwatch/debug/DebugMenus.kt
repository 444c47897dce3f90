/*
 * Builds the Compose screens of a debug menu: account, sharing, misc and sound-processing lists.
 * Each screen stacks a DebugHeader over DebugOptionRow entries. A row passes its DebugOptions
 * value to the caller's onSelectOption only when it is marked enabled; otherwise it shows a short
 * toast. The account screen also keeps local dialog state. Choosing a sample-group override
 * records the group and opens a yes/no dialog, whose answer goes through onToggleRandomSample
 * before onCloseModalMenu runs. A separate read-only dialog prints the four sample-group flags
 * passed in.
 */
package io.garriren.sleepwatch.debug

import android.widget.Toast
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.mintCyan
import io.garriren.sleepwatch.util.UserSampleGroup
import io.garriren.sleepwatch.view.components.GenericOkayDialog
import io.garriren.sleepwatch.view.components.GenericYesNoDialog

/**
 * The caller decides what each forwarded option does. Sample-group overrides and the inclusion
 * readout are handled here through dialogs before anything reaches the caller. userSampleGroups is
 * read by position: 0 is random5, 1 is random5 control, 2 is random20 and 3 is random50.
 */
@Composable
fun DebugMenuAccount(
    onSelectOption: (DebugOptions) -> Unit,
    onToggleRandomSample: (UserSampleGroup, Boolean) -> Unit,
    userSampleGroups: List<Boolean>,
    onCloseModalMenu: () -> Unit
) {
    // remember keeps these flags across recompositions only while this composable stays in the
    // composition. They are not saved across activity recreation, so open dialogs close then.
    val shouldShowIncludeModal = remember { mutableStateOf(false) }
    // Holds the group targeted by one of the four Set rows. It is null until one is tapped and is
    // cleared after either dialog answer, so a later dialog never acts on an earlier group.
    val sampleGroupBeingOverridden = remember { mutableStateOf<UserSampleGroup?>(null) }
    val shouldShowSampleGroupModal = remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxSize()
            .background(almostSleepBlack)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DebugHeader(text = "Development Options: Account Type")
        DebugOptionRow(debugOption = DebugOptions.ForceAccountFree, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.ForceAccountPremium, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.ForceAccountFreePremiumNoExp, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.GetEntitlements, enabled = true, onSelect = {})
        // This row opens the read-only readout below instead of forwarding to onSelectOption.
        DebugOptionRow(debugOption = DebugOptions.GetUserSampleGroupInclusion, enabled = true, onSelect = {shouldShowSampleGroupModal.value = true})
        // Each of the four override rows takes the same two steps. It records the targeted
        // UserSampleGroup key, then raises the dialog flag. The group must be set first because
        // the dialog actions read it.
        DebugOptionRow(debugOption = DebugOptions.SetIncludedInRandom5PercentSample, enabled = true, onSelect = {
            sampleGroupBeingOverridden.value = UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY
            shouldShowIncludeModal.value = true
        })
        DebugOptionRow(debugOption = DebugOptions.SetIncludedInRandom5PercentControl, enabled = true, onSelect = {
            sampleGroupBeingOverridden.value = UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY
            shouldShowIncludeModal.value = true
        })
        DebugOptionRow(debugOption = DebugOptions.SetIncludedInRandom20PercentSample, enabled = true, onSelect = {
            sampleGroupBeingOverridden.value = UserSampleGroup.USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY
            shouldShowIncludeModal.value = true
        })
        DebugOptionRow(debugOption = DebugOptions.SetIncludedInRandom50PercentSample, enabled = true, onSelect = {
            sampleGroupBeingOverridden.value = UserSampleGroup.USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY
            shouldShowIncludeModal.value = true
        })

        // Rows with enabled set to false still render, greyed out, and only toast when tapped;
        // onSelectOption is never called for them.
        DebugOptionRow(debugOption = DebugOptions.AccountClearBodyProfile, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.AccountClearCachedToken, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.AccountSimultaneousTokenUpdate, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.AccountSleepTrackingModeAppleAppleWatch, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.AccountSleepTrackingModeSleepWatchAppleWatch, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.GetSelectedAlias, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.TriggerAppOpen, enabled = true, onSelect = onSelectOption)
    }

    // Both answers lower the flag first so the dialog leaves on the next recomposition. Each then
    // forwards the stored group with opposite Boolean values, clears the group, and calls
    // onCloseModalMenu.
    if (shouldShowIncludeModal.value) {
        GenericYesNoDialog(
            title = "",
            message = "Include in sample group?",
            onYesAction = {
                shouldShowIncludeModal.value = false
                sampleGroupBeingOverridden.value?.let { sampleGroup ->
                    onToggleRandomSample(sampleGroup, false)
                    // The reset sits inside let, so a null group skips both the callback and the
                    // reset, while onCloseModalMenu still runs.
                    sampleGroupBeingOverridden.value = null
                }
                onCloseModalMenu()
            },
            onNoAction = {
                shouldShowIncludeModal.value = false
                sampleGroupBeingOverridden.value?.let { sampleGroup ->
                    onToggleRandomSample(sampleGroup, true)
                    sampleGroupBeingOverridden.value = null
                }
                onCloseModalMenu()
            },
        )
    }

    if (shouldShowSampleGroupModal.value) {
        // The list must hold at least four entries; a shorter one throws IndexOutOfBoundsException
        // during composition. For example, listOf(true, false, false, true) gives "random5: true",
        // "random5 control: false", "random20: false" and "random50: true", each on its own line.
        val message = "random5: " + userSampleGroups[0] + ", \n" +
                "random5 control: " + userSampleGroups[1] + ", \n" +
                "random20: " + userSampleGroups[2] + ", \n" +
                "random50: " + userSampleGroups[3]
        // Dismissing only lowers the flag; nothing is reported to the caller.
        GenericOkayDialog(
            title = "User Sample Groups",
            message = message,
            onDismiss = {
                shouldShowSampleGroupModal.value = false
            }
        )
    }
}

/**
 * All four sharing rows are disabled, so every tap here shows the toast.
 */
@Composable
fun DebugMenuSharing(
    onSelectOption: (DebugOptions) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(almostSleepBlack),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DebugHeader(text = "Development Options: Sharing")
        DebugOptionRow(debugOption = DebugOptions.ShareLogs, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.ShareRealmDB, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.RHR_Share_Data_CSV, enabled = false, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.ShareRHR_Response, enabled = false, onSelect = onSelectOption)
    }
}

/**
 * All five rows here are enabled and pass their option to the caller unchanged.
 */
@Composable
fun DebugMenuMisc(
    onSelectOption: (DebugOptions) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(almostSleepBlack),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DebugHeader(text = "Development Options: Misc")
        DebugOptionRow(debugOption = DebugOptions.SendSampleCSV, enabled = true, onSelect = onSelectOption)
        // The SPL screen forwards this same DebugOptions value, so the caller's handler decides
        // whether the two rows act alike.
        DebugOptionRow(debugOption = DebugOptions.SoundProcessingLibrary, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.SendWatchTwoDayCSV, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.TimeFormatSet12Hour, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.TimeFormatSet24Hour, enabled = true, onSelect = onSelectOption)
    }
}

/**
 * Holds only two enabled rows, both passed straight to onSelectOption.
 */
@Composable
fun DebugMenuSoundProcessingLibrary(
    onSelectOption: (DebugOptions) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(almostSleepBlack),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DebugHeader(text = "Development Options: SPL")
        DebugOptionRow(debugOption = DebugOptions.SoundProcessingLibrary, enabled = true, onSelect = onSelectOption)
        DebugOptionRow(debugOption = DebugOptions.DebugAudioSessions, enabled = true, onSelect = onSelectOption)
    }
}

/**
 * Draws two centered gray lines: the bold screen title and a fixed light-weight notice. Its 16dp
 * side and 8dp vertical padding match DebugOptionRow.
 */
@Composable
fun DebugHeader(text: String) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = Color.Gray,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = "This Menu is only enabled in Debug mode",
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = Color.Gray,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium
        )

    }
}

/**
 * enabled defaults to false, so a caller that leaves it out gets a row that only toasts.
 */
@Composable
fun DebugOptionRow(
    debugOption: DebugOptions,
    enabled: Boolean = false,
    onSelect: (DebugOptions) -> Unit
) {
    // The context is captured during composition because LocalContext.current can only be read in
    // composable scope, not inside the click lambda.
    val context = LocalContext.current
    // The whole Box is the tap target, including the padding and both spacers.
    Box(
        modifier = Modifier.clickable {
            if (enabled) {
                onSelect(debugOption)
            } else {
                Toast.makeText(context, "Option Unavailable", Toast.LENGTH_SHORT).show()
            }
        }
    ) {
        Row(
            Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Two equal-weight spacers split the leftover width evenly, which centers the label
            // between the padding and the arrow. For example, a 300dp row with 32dp of padding, a
            // 100dp label and a 30dp icon leaves 138dp, giving 69dp per spacer.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = debugOption.text,
                // Disabled options are shown greyed out
                color = if (enabled) mintCyan else Color.LightGray,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = "Arrow",
                modifier = Modifier
                    .scale(1.3f)
                    .align(alignment = Alignment.CenterVertically),
                tint = Color.Gray
            )
        }
    }
    // The Divider is emitted after the Box, not inside it. It therefore sits below the row in the
    // parent Column, is outside the tap area, and is indented 16dp at the start.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp),
        thickness = Dp.Hairline,
        color = Color.DarkGray
    )
}
