/*
 * Renders SleepScoreCard in the Compose preview with hand-built sample data, one preview per score
 * value, plus one preview that gathers all of them. Each sample preview builds a SleepInfoDbEntry
 * stamped with the current time, attaches a SleepWatchScoreDbEntry whose today and overall fields
 * hold the same number, and passes it to SleepScoreCard. All samples pass the same flags (true,
 * true, blank false, showBorder true) and a no-op trailing lambda, so only the score numbers
 * change between them. The objects are made with their constructors and are never written to a
 * Realm, so no database is touched.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.realm.kotlin.types.RealmInstant

/**
 * Lowest sample: today and overall are both 1, so any part of the card that reads either field
 * gets the same value.
 */
@Preview
@Composable
fun SleepScoreCardPreview_Premium_1() {
    // RealmInstant.now() reads the clock on each composition, so the date in the preview changes
    // from run to run.
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    // version is "1" in every sample; only today and overall vary between previews.
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 1
        overall = 1
        version = "1"
    }
    // The score object is linked only after both entries are built, and the card receives it only
    // through scoreEntry.sleepWatchScore.
    scoreEntry.sleepWatchScore = scoreEntryDb

    // Arguments are positional up to blank, so their order must match the SleepScoreCard
    // signature. The third argument is a fresh SleepInfoDbEntry with no fields set.
    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_249() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        // 249 and the next sample's 250 differ by one, as do 499/500 and 749/750, so the card's
        // rendering on each side of 250, 500 and 750 can be compared directly.
        today = 249
        overall = 249
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_250() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 250
        overall = 250
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_499() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 499
        overall = 499
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_500() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 500
        overall = 500
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_749() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 749
        overall = 749
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_750() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        today = 750
        overall = 750
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

@Preview
@Composable
private fun SleepScoreCardPreview_Premium_999() {
    val scoreEntry = SleepInfoDbEntry().apply { dateUTC = RealmInstant.now() }
    val scoreEntryDb = SleepWatchScoreDbEntry().apply {
        // 999 is the highest score value any sample in this file uses.
        today = 999
        overall = 999
        version = "1"
    }
    scoreEntry.sleepWatchScore = scoreEntryDb

    SleepScoreCard(
        true,
        scoreEntry,
        SleepInfoDbEntry(),
        true,
        blank = false,
        showBorder = true
    ) { }
}

/**
 * Public debug preview that calls every sample preview in ascending order of score, including the
 * private ones, which it can reach because they share this file.
 */
@Preview
@Composable
fun SleepScorePreviewDebugView() {
    // Each Row pads 25dp on both sides and centres its card horizontally. The same modifier and
    // arrangement repeat for all eight rows.
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_1()
    }
    // A 25dp Spacer follows every row, including the last, separating consecutive cards.
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_249()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_250()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_499()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_500()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_749()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SleepScoreCardPreview_Premium_750()
    }
    Spacer(Modifier.height(25.dp))
    Row(
        modifier = Modifier.padding(start = 25.dp, end = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // A new sample preview needs its own Row and Spacer pair added here as well, or it will
        // not appear in this combined view.
        SleepScoreCardPreview_Premium_999()
    }
    Spacer(Modifier.height(25.dp))
}
