/*
 * Fills the generic widget detail sheet with snoring content. The entry, day and close callback
 * pass straight through. The widget slot stacks the header, shown only when a session exists,
 * above a spacer and the clip player, while the accordion gets an empty option list.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.snoring

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.AccordionOption
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.GenericWidgetDetailSheet

import java.time.LocalDateTime

/**
 * Container for the detail sheet widget for snoring.
 */
@Composable
fun SnoreWidgetDetailSheet(
    sleepInfo: SleepInfoDbEntry?,
    audioRecordingSession: AudioRecordingSessionDbEntry?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    onClose: () -> Unit,
) {
    // Empty, so the sheet is given no accordion sections.
    val options = listOf<AccordionOption>()

    GenericWidgetDetailSheet(
        title = stringResource(id = R.string.snoring_details_sheet_title),
        entry = sleepInfo,
        currentDay = currentDay,
        widgetContent = {
            if (audioRecordingSession != null) {
                // The header takes a non-null session, so it is guarded. The player below accepts
                // null and then shows only its title.
                SnoreWidgetDetailSheetHeader(audioRecordingSession = audioRecordingSession, isPremium)
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The Player itself!
            SnoreWidgetDetailPlayer(
                audioRecordingSession = audioRecordingSession,
                isPremium = isPremium,
            )
        },
        accordionContent = options,
        onClose = onClose,
    )
}
