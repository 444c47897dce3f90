/*
 * Renders a restedness tile whose label, icon and colour come from the settings flag, an optional
 * answer override and the night's stored response. Taps go either to an enable-setting callback or
 * to a callback for this night. The override is applied first. applyChanges then runs in the same
 * pass and, while the setting is on, replaces it with the stored response or a "Tap to Add"
 * prompt, unless the override applies to a tracked night. enabledAtSettingsLevel is the only
 * Compose state, read by both the tap handler and the icon tint.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.RestednessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.text.ResponsiveText
import io.garriren.sleepwatch.text.TextScale
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.restednessGray
import io.garriren.sleepwatch.ui.theme.tangerine
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues

/**
 * A non-empty answerOverride is matched against the RestednessResponseValues texts.
 * sleepWatchSettings is read through .value on each pass, and a null value leaves the tile in its
 * not-enabled look.
 */
@Composable
fun RestednessWidget(
    sleepInfo: SleepInfoDbEntry?,
    sleepWatchSettings: MutableState<SettingsStateData?>,
    onEnableSetting: () -> Unit,
    onClick: (SleepInfoDbEntry?) -> Unit,
    answerOverride: String = ""
) {
    // These defaults are the not-enabled look. They last to the end when the settings value is
    // null or restedness is false, unless a matching override below replaces them.
    var widgetText = "Tap to Enable"
    var widgetIcon = R.drawable.icon_rested_fatigue_not_enabled
    var widgetColor = Color.White

    // This follows the restedness setting on each pass. It decides both where a tap goes and whether
    // the icon is tinted grey.
    var enabledAtSettingsLevel = remember { mutableStateOf(false) }

    if (answerOverride.isNotEmpty()) {
        // doNotTrack must be exactly false, so a null sleepInfo or a doNotTrack of true or null
        // ignores the override. An override matching none of the three response texts leaves the
        // defaults untouched.
        if (sleepInfo != null && sleepInfo.doNotTrack == false) {
            if (answerOverride == RestednessResponseValues.COMPLETELY_RESTED.text) {
                widgetText = "Completely Rested"
                widgetIcon = R.drawable.icon_restedness_fatigueness_checkmark
                widgetColor = aquaVerde
            } else if (answerOverride == RestednessResponseValues.SOMEWHAT_RESTED.text) {
                widgetText = "Somewhat Rested"
                widgetIcon = R.drawable.icon_restedness_fatigueness_minus
                widgetColor = tangerine
            } else if (answerOverride == RestednessResponseValues.NOT_AT_ALL_RESTED.text) {
                widgetText = "Not at All Rested"
                widgetIcon = R.drawable.icon_restedness_fatigueness_x
                widgetColor = cherryRed
            }
        }
    }

    // Uses the stored response when there is no applicable answer override
    fun applyChanges() {
        // This is written before the null check so that a null settings value still resets the
        // flag to false, which sends taps to onEnableSetting and greys the icon. Example:
        // restedness false gives "Tap to Enable", the not-enabled icon tinted restednessGray, and
        // white text.
        enabledAtSettingsLevel.value = sleepWatchSettings.value?.restedness == true
        if (sleepWatchSettings.value == null) return

        if (sleepWatchSettings.value!!.restedness) {
            enabledAtSettingsLevel.value = true

            // This reads as "no override, or the override does not apply to this night". A
            // non-empty override on a tracked night skips this block and keeps the
            // values set above.
            if (answerOverride.isEmpty() || sleepInfo?.doNotTrack != false) {
                // widgetColor is not reset here, so "Tap to Add" and any stored responseId outside
                // the three known texts keep the white default text colour.
                widgetText = "Tap to Add"
                widgetIcon = R.drawable.icon_restedness_fatigueness_plus

                // Example: restedness true, no override and a responseId equal to
                // SOMEWHAT_RESTED.text end as "Somewhat Rested" with the minus icon in tangerine.
                // With an override on a doNotTrack night, the stored response is used instead of
                // the override.
                if (sleepInfo?.restednessQuestionResponse != null) {
                    val responseId = sleepInfo.restednessQuestionResponse!!.responseId

                    if (responseId == RestednessResponseValues.COMPLETELY_RESTED.text) {
                        widgetText = "Completely Rested"
                        widgetIcon = R.drawable.icon_restedness_fatigueness_checkmark
                        widgetColor = aquaVerde
                    } else if (responseId == RestednessResponseValues.SOMEWHAT_RESTED.text) {
                        widgetText = "Somewhat Rested"
                        widgetIcon = R.drawable.icon_restedness_fatigueness_minus
                        widgetColor = tangerine
                    } else if (responseId == RestednessResponseValues.NOT_AT_ALL_RESTED.text) {
                        widgetText = "Not at All Rested"
                        widgetIcon = R.drawable.icon_restedness_fatigueness_x
                        widgetColor = cherryRed
                    }
                }
            }
        }
    }

    // Keyed on the restedness value, this reruns applyChanges after composition whenever that flag
    // changes, which updates the enabledAtSettingsLevel state.
    LaunchedEffect(sleepWatchSettings.value?.restedness) {
        applyChanges()
    }

    // This direct call sets widgetText, widgetIcon and widgetColor before the layout below reads
    // them in the same pass.
    applyChanges()

    // Tap routing depends only on the settings flag: with restedness off, taps go to
    // onEnableSetting even when an override supplied a response label.
    GenericWidgetWrapper(
        "Restedness",
        onClick = {
            if (!enabledAtSettingsLevel.value) {
                onEnableSetting()
            } else {
                onClick(sleepInfo)
            }
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon takes the response colour only when the setting is enabled and
            // restednessGray otherwise, while the text below always uses widgetColor.
            Image(
                imageVector = ImageVector.vectorResource(widgetIcon),
                contentDescription = "",
                modifier = Modifier
                    .height(54.dp)
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center,
                colorFilter =
                ColorFilter.tint(
                    if (enabledAtSettingsLevel.value) widgetColor
                    else restednessGray
                )
            )
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A single line with visible overflow, passing a SizeRange of 12, 16 and 2 sp
                    // to ResponsiveText.
                    ResponsiveText(
                        text = widgetText,
                        color = widgetColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Visible,
                        maxLines = 1,
                        textScale = TextScale.SizeRange(12.sp, 16.sp, 2.sp),
                    )
                }
            }
        }
    }
}

/**
 * Setting off, so the preview shows "Tap to Enable" with a grey icon.
 */
@Preview
@Composable
private fun RestednessWidgetPreview_Enable() {
    val sleepWatchSettings = remember { mutableStateOf<SettingsStateData?>(SettingsStateData().apply { restedness = false }) }

    RestednessWidget(
        SleepInfoDbEntry(),
        sleepWatchSettings,
        {},
        {}
    )

}

/**
 * Setting on with an empty entry and no stored response, so the preview shows "Tap to Add" in
 * white.
 */
@Preview
@Composable
private fun RestednessWidgetPreview_TapToAdd() {
    val sleepWatchSettings = remember { mutableStateOf<SettingsStateData?>(SettingsStateData().apply { restedness = true }) }

    RestednessWidget(
        SleepInfoDbEntry(),
        sleepWatchSettings,
        {},
        {}
    )

}

@Preview
@Composable
private fun RestednessWidgetPreview_CompletelyRested() {
    val sleepWatchSettings = remember { mutableStateOf<SettingsStateData?>(SettingsStateData().apply { restedness = true }) }

    val entry = SleepInfoDbEntry()
    // Of these fields, only responseId is read by the widget. It selects the checkmark icon in
    // aquaVerde.
    entry.restednessQuestionResponse = RestednessQuestionResponseDbEntry().apply {
        forDate = "N/A"
        responded = true
        enrolled = true
        responseId = RestednessResponseValues.COMPLETELY_RESTED.text
    }

    RestednessWidget(
        entry,
        sleepWatchSettings,
        {},
        {}
    )
}

/**
 * Same setup as the previous preview with SOMEWHAT_RESTED, giving the minus icon in tangerine.
 */
@Preview
@Composable
private fun RestednessWidgetPreview_SomewhatRested() {
    val sleepWatchSettings = remember { mutableStateOf<SettingsStateData?>(SettingsStateData().apply { restedness = true }) }

    val entry = SleepInfoDbEntry()
    entry.restednessQuestionResponse = RestednessQuestionResponseDbEntry().apply {
        forDate = "N/A"
        responded = true
        enrolled = true
        responseId = RestednessResponseValues.SOMEWHAT_RESTED.text
    }
    RestednessWidget(
        entry,
        sleepWatchSettings,
        {},
        {}
    )

}

/**
 * The NOT_AT_ALL_RESTED case, shown with the x icon in cherryRed.
 */
@Preview
@Composable
private fun RestednessWidgetPreview_NotRested() {
    val sleepWatchSettings = remember { mutableStateOf<SettingsStateData?>(SettingsStateData().apply { restedness = true }) }

    val entry = SleepInfoDbEntry()
    entry.restednessQuestionResponse = RestednessQuestionResponseDbEntry().apply {
        forDate = "N/A"
        responded = true
        enrolled = true
        responseId = RestednessResponseValues.NOT_AT_ALL_RESTED.text
    }
    RestednessWidget(
        entry,
        sleepWatchSettings,
        {},
        {}
    )

}
