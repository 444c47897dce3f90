/*
 * Lets the user turn the midday fatigue question on or off, preselecting the option equal to the
 * current flag. The chosen Boolean goes to the caller's save callback. An "Updating" dialog stays
 * visible from confirmation until the caller runs the completion block it receives.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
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
fun FatiguenessPage(
    initialValue: Boolean,
    onCancel: () -> Unit,
    onSave: (newValue: Boolean, completionBlock: () -> Unit) -> Unit
) {
    var showToast by remember {
        mutableStateOf(false)
    }

    val options = arrayOf(
        RadioOption(
            label = "Enabled",
            description = "Keep track of how fatigued I feel by asking me to answer a simple question each midday.",
            value = true,
        ),
        RadioOption(
            label = "Disabled",
            description = "",
            value = false,
        )
    )
    // Both true and false appear among the options, so this always finds a match: index 0 for true
    // and 1 for false.
    val initialIndex = options.indexOfFirst { it.value == initialValue }

    Surface(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.background,
            )
            .fillMaxSize(),
    ) {
        SettingRadioSelect(
            options = options,
            initial = initialIndex,
            title = "Fatigueness Question",
            onCancel = onCancel
        ) { newValue ->
            showToast =true
            // The flag is raised just before this call. A save that completes synchronously resets
            // it before the next recomposition, while an asynchronous save keeps the dialog up
            // until its completion block runs.
            onSave(newValue) {
                showToast = false
            }
        }

        if (showToast) {
            NetworkSettingDialog(text = "Updating") {}
        }
    }
}
