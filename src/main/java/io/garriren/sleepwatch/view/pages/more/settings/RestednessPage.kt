/*
 * Shows a full-screen settings page for turning the daily restedness question on or off. The
 * incoming Boolean is mapped to a radio index, and SettingRadioSelect reports the chosen value.
 * Saving raises an updating dialog that stays until the caller invokes the completion callback
 * handed to onSave.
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
import androidx.compose.ui.tooling.preview.Preview
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect

@Composable
fun RestednessPage(
    initialValue: Boolean,
    onCancel: () -> Unit,
    onSave: (Boolean, () -> Unit) -> Unit
) {
    var showToast by remember { mutableStateOf(false) }
    val options = arrayOf(
        RadioOption("Enabled",
            "Keep track of how rested I feel each morning upon waking up by asking me to answer a simple question each day.",
            true),
        RadioOption("Disabled", "", false)
    )
    // Maps the Boolean to its option index: true gives 0 and false gives 1, since the two options
    // cover both values.
    val selected = when {
        options[0].value == initialValue -> 0
        options[1].value == initialValue -> 1
        else -> -1
    }
    Surface(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        SettingRadioSelect(
            options,
            selected,
            "Restedness Question",
            onCancel,
        ) {
            // Show the updating dialog until the save callback reports completion
            showToast = true
            // If the caller never invokes this callback, as the preview's onSave does not, the
            // dialog stays up.
            onSave(it) { showToast = false }
        }
        if (showToast)
            NetworkSettingDialog("Updating", { CircularProgressIndicator() })
    }
}

@Preview
@Composable
fun RestednessPreview() {
    // Preview with Enabled preselected; its onSave ignores both arguments.
    RestednessPage(
        initialValue = true,
        onCancel = {},
        onSave = { _, _ ->
        }
    )
}
