/*
 * Shows the bedtime reminder setting as a two-choice radio list (Enabled or Disabled) on a
 * full-screen surface, with the option matching initialValue preselected. Saving goes through a
 * wrapper that sets a local flag, which shows a blocking "Updating" dialog with a spinner. The
 * wrapper then calls onSave with a callback that clears the flag. Cancelling passes straight to
 * onCancel.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect

@Composable
fun BedtimeReminderPage(initialValue: Boolean, onCancel: () -> Unit, onSave: (Boolean, callback: () -> Unit) -> Unit) {
    var showToast by remember { mutableStateOf(false) }
    val options = arrayOf(
        RadioOption("Enabled", "Get personalized bedtime reminders for help with better Sleep Rhythm.", true),
        RadioOption("Disabled", "", false)
    )
    // The options hold true and false, so a Boolean initialValue always matches one of them: true
    // gives index 0 and false gives index 1, never -1.
    val selectedIndex = options.indexOfFirst { it.value == initialValue }
    Surface(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxSize()) {
        // Shows the updating dialog until onSave reports completion through the callback
        val showAndSave = remember(showToast, onSave) {
            { enable: Boolean ->
                showToast = true
                onSave(enable) {
                    showToast = false
                }
            }

        }
        SettingRadioSelect(options, selectedIndex, title = "Smart Reminder", onCancel = onCancel, onSave = showAndSave)
        if (showToast) {
            NetworkSettingDialog("Updating", {
                CircularProgressIndicator()
            })
        }
    }
}
