/*
 * Draws the card for the daily fatigue question, picking its icon, label and tint from the fatigue
 * setting, the day's sleep entry and the current UTC time. Each composition, applyChanges starts
 * from the "Tap to Enable" defaults and overwrites them as far as the setting and the entry allow.
 * A LaunchedEffect runs it again when the setting flips. The earliest mid-waking timestamp gates
 * answering: shouldShowSubmitLaterDialog drives both the countdown label and whether a tap opens a
 * wait dialog instead of calling onClick. convertUTCToLocalTime turns that timestamp into a local
 * clock time for the dialog text.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import io.garriren.sleepwatch.model.realmobjects.CurrentForLocalSleepDateContextWindowTimesDbEntry
import io.garriren.sleepwatch.model.realmobjects.FatiguenessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.text.ResponsiveText
import io.garriren.sleepwatch.text.TextScale
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.restednessOrange
import io.garriren.sleepwatch.view.components.GenericInfoDialog
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.realm.kotlin.ext.realmListOf
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@Composable
fun FatiguenessWidget(
	entry: SleepInfoDbEntry?,
	sleepWatchSettings: MutableState<SettingsStateData?>,
	onEnableSetting: () -> Unit,
	onClick: (entry: SleepInfoDbEntry?) -> Unit,
	forceDelay: Boolean = false
) {

	// These are plain locals, not state. They keep the disabled look unless applyChanges, called
	// further down in the same composition, replaces them before the wrapper reads them.
	var widgetText = "Tap to Enable"
	var widgetIcon = R.drawable.icon_rested_fatigue_not_enabled
	var widgetColor = Color.White

	// Works in epoch milliseconds, so the offset written in the string and the UTC "now" cancel
	// out. For a time already passed, the duration is negative and both parts come out negative.
	fun findTimeDifference(formatter: DateTimeFormatter, date: String): Pair<Int, Int> {
		// Parse the future time
		val futureTime = ZonedDateTime.parse(date, formatter)

		// Get the current time in UTC
		val currentTime = Instant.now().atZone(ZoneOffset.UTC)

		// Calculate the duration between current time and future time
		val duration = futureTime.toInstant().toEpochMilli() - currentTime.toInstant().toEpochMilli()

		// Convert the duration into hours and minutes
		val hours = (duration / (1000 * 60 * 60)).toInt()
		// Integer division truncates. For example, 9,000,000 ms gives 2 hours, and 9,000,000 /
		// 60,000 = 150 minutes, and 150 % 60 = 30, which reads as "2h 30m".
		val minutes = (duration / (1000 * 60) % 60).toInt()

		return Pair(hours, minutes)
	}


	// This is state so the tap handler sees the setting as last applied. applyChanges sets it to
	// false when the settings are null or the setting is off.
	var enabledAtSettingsLevel = remember { mutableStateOf(false) }
	var showOperationInvalidDialog = remember { mutableStateOf(false) }
	var showSubmitLaterDialog = remember { mutableStateOf(false) }

	// XXX accepts an offset written as "+00:00" or "Z". Every timestamp in this file is parsed
	// with this pattern.
	val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")




	// Earliest mid-waking time of the sleep date
	val delayAnswerTill: String? = entry?.currentForLocalSleepDateContextWindowTimes?.midWaking
		?.reduceOrNull { earliest, next ->
			if (ZonedDateTime.parse(earliest, formatter).isBefore(ZonedDateTime.parse(next, formatter))) earliest else next
		}

	// The order matters: the countdown outranks a saved answer, and a saved answer outranks "Tap
	// to Add". The tint stays white unless a recognised answer sets it.
	fun applyChanges() {
		enabledAtSettingsLevel.value = sleepWatchSettings.value?.fatigueness == true
		sleepWatchSettings.value?.let {
			if (it.fatigueness) {
				widgetText = "Tap to Add"
				widgetIcon = R.drawable.icon_restedness_fatigueness_plus
				enabledAtSettingsLevel.value = true

				// With forceDelay but no mid-waking time, the gate is true yet there is nothing to
				// count down to. The label then falls through to the answer branch.
				if (shouldShowSubmitLaterDialog(forceDelay, entry, delayAnswerTill, formatter) && delayAnswerTill != null) {
					val (hours, minutes) = findTimeDifference(formatter, delayAnswerTill)
					widgetText = "Answer in ${hours}h ${minutes}m"
					widgetIcon = R.drawable.icon_fatigueness_hourglass
				}
				else if (entry?.fatiguenessQuestionResponse != null) {
					// A responseId matching none of the three texts leaves the "Tap to Add" label
					// and plus icon in place.
					when (entry.fatiguenessQuestionResponse!!.responseId) {
						FatiguenessResponseValues.COMPLETELY_FATIGUED.text -> {
							widgetText = "Completely Fatigued"
							widgetIcon = R.drawable.icon_restedness_fatigueness_x
							widgetColor = cherryRed
						}

						FatiguenessResponseValues.SOMEWHAT_FATIGUED.text -> {
							widgetText = "Somewhat Fatigued"
							widgetIcon = R.drawable.icon_restedness_fatigueness_minus
							widgetColor = restednessOrange
						}

						FatiguenessResponseValues.NOT_AT_ALL_FATIGUED.text -> {
							widgetText = "Not at All Fatigued"
							widgetIcon = R.drawable.icon_restedness_fatigueness_checkmark
							widgetColor = aquaVerde
						}
					}
				}
			}
		}
	}

	// Keyed on the setting's value, so it runs after the first composition and again each time
	// fatigueness changes.
	LaunchedEffect(sleepWatchSettings.value?.fatigueness) {
		applyChanges()
	}

	// Runs on every recomposition, so the icon and label reflect the current entry and clock
	// without waiting for the effect.
	applyChanges()




	GenericWidgetWrapper(
		title = "Fatigueness",
		onClick = {
			if (enabledAtSettingsLevel.value.not()) {
				// While the setting is off, a tap only asks to enable it, and the entry is not
				// passed on.
				onEnableSetting()
			}
			else {
				// This uses the same gate as the countdown label, so a tap during the wait opens
				// the dialog instead of the response sheet.
				if (shouldShowSubmitLaterDialog(forceDelay, entry, delayAnswerTill, formatter)) {
					showSubmitLaterDialog.value = true
				}
				else {
					onClick(entry)
				}
			}
		}
	) {
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
			Image(
				imageVector = ImageVector.vectorResource(id = widgetIcon),
				contentDescription = "",
				modifier = Modifier
					.height(65.dp)
					.align(Alignment.CenterHorizontally),
				alignment = Alignment.Center,
				colorFilter = ColorFilter.tint(widgetColor)
			)

			ResponsiveText(
				text = widgetText,
				color = widgetColor,
				textAlign = TextAlign.Center,
				overflow = TextOverflow.Visible,
				maxLines = 1,
				textScale = TextScale.SizeRange(12.sp, 16.sp, 2.sp,)
			)

		}
	}

	// Only one dialog shows at a time; the invalid-operation dialog wins if both flags are set.
	if (showOperationInvalidDialog.value) {
		GenericInfoDialog(
			title = "Operation Invalid",
			message = "You cannot edit this value because you do not have any sleep tracked for this day. Please try again later after sleep has been auto-detected for this day or after you have manually added sleep for this day.",
			dismissText = "OK",
			onDismiss = { showOperationInvalidDialog.value = false }
		)
	}
	else if (showSubmitLaterDialog.value) {
		// The local time is formatted twice, once for the title and once inside the message.
		GenericInfoDialog(
			title = "Please return to submit your response after ${convertUTCToLocalTime(formatter, delayAnswerTill)}",
			message = "How fatigued you feel after being awake for a good portion of the day may provide a more complete picture of how you are sleeping. For this reason, we help ensure that you only submit how fatigued you feel after it appears that you've been awake for a good amount of time. Please come back after ${convertUTCToLocalTime(formatter, delayAnswerTill)} and submit your response then.",
			dismissText = "OK",
			onDismiss = {
				showSubmitLaterDialog.value = false
			}
		)
	}
}

/**
 * Returns true for forceDelay. Otherwise it returns true only when entry, forDate and
 * delayAnswerTill are all present and now falls on the sleep date in UTC and before the earliest
 * mid-waking time.
 */
private fun shouldShowSubmitLaterDialog(forceDelay: Boolean, entry: SleepInfoDbEntry?, delayAnswerTill: String?, formatter: DateTimeFormatter): Boolean {
	if (forceDelay) {
		return true
	}
	entry?.let {
		entry.forDate?.let {
			delayAnswerTill?.let {
				// Expects forDate as an ISO date such as "2024-07-24". Parse errors are not caught
				// here.
				val localSleepDate = LocalDate.parse(entry.forDate!!, DateTimeFormatter.ISO_LOCAL_DATE)

				val currentUTCTime = ZonedDateTime.now(ZoneId.of("UTC"))

				val currentSleepDateForIncomingSleepDateTime = ZonedDateTime.parse(delayAnswerTill, formatter)

				// For example, with forDate "2024-07-24" and a limit of
				// "2024-07-25T21:59:50+00:00", any moment on the 24th in UTC gives true. From
				// midnight UTC on the 25th the dates differ, so the result is false even though
				// the limit has not yet passed.
				return currentUTCTime.toLocalDate().isEqual(localSleepDate) && currentUTCTime.isBefore(currentSleepDateForIncomingSleepDateTime)
			}
		}
	}

	// A missing entry, forDate or mid-waking time means no wait.
	return false
}

/**
 * Returns null for null input or for any string that fails to parse or format.
 */
private fun convertUTCToLocalTime(formatter: DateTimeFormatter,dateString: String?): String? {
	if (dateString == null) {
		return null
	}

	try {
		// Parse the input date string as a ZonedDateTime with UTC zone
		val utcZoneId = ZoneId.of("UTC")

		// The offset parsed from the string fixes the instant, so the result is the same moment
		// whatever zone it is later shown in.
		val utcDateTime = ZonedDateTime.parse(dateString, formatter.withZone(utcZoneId))

		// Convert the UTC time to the system's local time zone
		val localDateTime = utcDateTime.withZoneSameInstant(ZoneId.systemDefault())

		// Format the local date-time as 12-hour time with an AM/PM marker
		val formatter = DateTimeFormatter.ofPattern("hh:mm a")
		// The 12-hour pattern has no date. For example, 21:59:50+00:00 in a zone at UTC-4 prints
		// as "05:59 PM".
		return localDateTime.format(formatter)
	} catch (e: Exception) {
		// The failure is only printed; the caller receives null.
		e.printStackTrace()
	}

	return null
}

@Preview(showBackground = true)
@Composable
private fun FatiguenessWidgetPreview_no_data() {
	// With no entry, the widget can show at most the enabled "Tap to Add" state, depending on the
	// default settings.
	FatiguenessWidget(
		entry = null,
		sleepWatchSettings = mutableStateOf(SettingsStateData()),
		onEnableSetting = {},
		onClick = {}

	)
}

@Preview(showBackground = true)
@Composable
private fun FatiguenessWidgetPreview_delayed() {
	// forceDelay makes the wait gate true regardless of the preview's fixed dates. The earliest of
	// the two mid-waking times, 21:59:50, becomes the countdown target.
	FatiguenessWidget(
		entry = SleepInfoDbEntry().let {
			// This is an alias of the same object, so the fields set through it are on the entry
			// returned from let.
			val entryForToday = it
			it.forDate = "2024-07-24"
			it.currentForLocalSleepDateContextWindowTimes = CurrentForLocalSleepDateContextWindowTimesDbEntry().apply {
				this.midWaking = realmListOf("2024-07-25T21:59:50+00:00", "2024-07-25T22:30:00+00:00")
			}

			entryForToday
		},
		sleepWatchSettings = mutableStateOf(SettingsStateData()),
		onEnableSetting = {},
		onClick = {},
		forceDelay = true

	)
}

@Preview(showBackground = true)
@Composable
private fun FatiguenessWidgetPreview_not_at_all() {
	// forceDelay is set here too. Since there is no mid-waking list, the countdown branch is
	// skipped and the saved answer decides the label.
	FatiguenessWidget(
		entry = SleepInfoDbEntry().let {
			val entryForToday = it
			it.forDate = "2024-07-24"
			it.fatiguenessQuestionResponse = FatiguenessQuestionResponseDbEntry().apply {
				this.responseId = FatiguenessResponseValues.NOT_AT_ALL_FATIGUED.text
			}

			entryForToday
		},
		sleepWatchSettings = mutableStateOf(SettingsStateData()),
		onEnableSetting = {},
		onClick = {},
		forceDelay = true

	)
}

@Preview(showBackground = true)
@Composable
private fun FatiguenessWidgetPreview_somewhat() {
	FatiguenessWidget(
		entry = SleepInfoDbEntry().let {
			val entryForToday = it
			it.forDate = "2024-07-24"
			it.fatiguenessQuestionResponse = FatiguenessQuestionResponseDbEntry().apply {
				this.responseId = FatiguenessResponseValues.SOMEWHAT_FATIGUED.text
			}

			entryForToday
		},
		sleepWatchSettings = mutableStateOf(SettingsStateData()),
		onEnableSetting = {},
		onClick = {},
		forceDelay = true

	)
}

@Preview(showBackground = true)
@Composable
private fun FatiguenessWidgetPreview_completely() {
	FatiguenessWidget(
		entry = SleepInfoDbEntry().let {
			val entryForToday = it
			it.forDate = "2024-07-24"
			it.fatiguenessQuestionResponse = FatiguenessQuestionResponseDbEntry().apply {
				this.responseId = FatiguenessResponseValues.COMPLETELY_FATIGUED.text
			}

			entryForToday
		},
		sleepWatchSettings = mutableStateOf(SettingsStateData()),
		onEnableSetting = {},
		onClick = {},
		forceDelay = true

	)
}
