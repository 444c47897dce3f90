/*
 * Full-screen sheet for choosing a Health Connect tracking data source, or none. It maps the
 * nullable enum to a radio index for SettingRadioSelect, then maps the saved index back before
 * calling onSave. onCancel is passed through unchanged.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect

@Composable
fun HealthConnectDataSourceSheet(
    source: TrackingModeDataSource? = null,
    onCancel: () -> Unit,
    onSave: (TrackingModeDataSource?) -> Unit
) {
    // Option index 0 stands for "no data source"
    val initialSelection = when (source) {
        // With no else branch, this when must cover every enum constant, so a new constant will
        // not compile until it gets an index here and in onSave.
        null -> 0
        TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING -> 1
        TrackingModeDataSource.GOOGLE_FITBIT_OR_PIXEL_WATCH -> 2
    }
    val sourceOptions = arrayOf(
        RadioOption("None", "", 0),
        RadioOption("SAMSUNG_GALAXY_WATCH_OR_RING", "", 1),
        RadioOption("GOOGLE_FITBIT_OR_PIXEL_WATCH", "", 2)
    )
    Surface(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        SettingRadioSelect(
            options = sourceOptions,
            initial = initialSelection,
            title = "",
            onCancel = onCancel,
            onSave = { index ->
                val newSelection = when (index) {
                    // Any other index, including 0 for "None", becomes null.
                    1 -> TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING
                    2 -> TrackingModeDataSource.GOOGLE_FITBIT_OR_PIXEL_WATCH
                    else -> null
                }
                onSave(newSelection)
            }
        )
    }
}
