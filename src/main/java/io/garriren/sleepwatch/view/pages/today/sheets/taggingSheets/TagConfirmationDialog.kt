package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.ui.theme.chalkBlue
import io.garriren.sleepwatch.ui.theme.graphite
import io.garriren.sleepwatch.view.viewmodels.LifecycleTaggingUiState

import java.time.LocalDate
import java.util.Locale

import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TagConfirmationDialog(
    question: String,
    selectedNames: List<TagSelectedNameDbEntry>,
    naturalDate: String,
    tagPreviouslyRelevant: Boolean,
    onClose: () -> Unit,
    onSelectDialogOption: (TagSelectedNameDbEntry?) -> Unit
) {

    // The date is formatted only when present, because formatDate parses it with LocalDate.parse,
    // which throws on an empty string. Every occurrence of the placeholder is replaced, so "Did
    // you nap {{natural_day}}?" with "2024-03-02" becomes "Did you nap March 2nd?" unless that
    // date is today.
    val rawQuestion = if(naturalDate.isNotEmpty()){
       question.replace("{{natural_day}}",formatDate(naturalDate))
    } else {
        question
    }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(graphite),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp, end = 15.dp)
                .align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painterResource(id = R.drawable.baseline_close_24),
                contentDescription = "Close",
                modifier = Modifier.clickable(
                    onClick = onClose
                ),
                tint = Color.White
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Together with the column's 60dp top padding, this spacer starts the question 185dp
            // below the top, below the close icon row.
            Spacer(modifier = Modifier.height(125.dp))
            Text(
                text = rawQuestion, modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(16.dp), color = Color.White, fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top

            ) {
                // There is one chip per answer, in list order. An empty list leaves the row empty,
                // so only the button, if shown, can give an answer.
                selectedNames.forEach {
                    Chip(
                        onClick = {
                            onSelectDialogOption(it)
                        },
                        modifier = Modifier.padding(4.dp),
                        colors = ChipDefaults.chipColors(backgroundColor = chalkBlue)
                    ) {
                        Text(
                            text = it.name,
                            modifier = Modifier.padding(8.dp), color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                }
            }
            // When this is false the dialog cannot report null, and only a chip or the close icon
            // can end it.
            if (tagPreviouslyRelevant) {
                OutlinedButton(
                    onClick = { onSelectDialogOption(null) },
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .align(Alignment.CenterHorizontally),
                    shape = MaterialTheme.shapes.extraLarge,
                    border = BorderStroke(2.dp, chalkBlue),
                    colors = ButtonDefaults.buttonColors(backgroundColor = graphite),
                    content = {
                        Text(
                            text = "I don't know",
                            modifier = Modifier.padding(8.dp),
                            color = Color.White,
                            fontWeight = FontWeight.Normal
                        )
                    }
                )
            }
        }
    }
}

// turn 2024-12-12 into December 12th
private fun formatDate(input: String): String {
    // The input must be ISO yyyy-MM-dd text; anything else makes LocalDate.parse throw, and the
    // exception propagates to the calling composable.
    val inputDate = LocalDate.parse(input)
    // The comparison uses the device's current date, so a date equal to today is shown as the word
    // "yesterday" instead of a month and day.
    if (inputDate.isEqual(LocalDate.now())) {
        return "yesterday"
    }
    val day = inputDate.dayOfMonth
    // The enum name DECEMBER is lowercased to "december" and its first letter titlecased to give
    // "December"; Locale.ROOT keeps the lowercasing independent of the device language.
    val month = inputDate.month.name.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() }
    // Days 11, 12 and 13 fall through to "th" because only the listed days are matched, so 12
    // gives "12th" and 22 gives "22nd".
    val suffix = when (day) {
        1, 21, 31 -> "st"
        2, 22 -> "nd"
        3, 23 -> "rd"
        else -> "th"
    }
    return "$month $day$suffix"
}

@Composable
fun StandaloneTagConfirmationDialog(
    tag: TagSelectorDbEntry?,
    uiStateFlow: StateFlow<LifecycleTaggingUiState>,
    sleepInfoDbEntry: SleepInfoDbEntry,
    onAddTag: (TagSelectorDbEntry, TagSelectedNameDbEntry) -> Unit,
    onRemoveTag: (TagSelectorDbEntry) -> Unit,
    onClose: () -> Unit
) {

    val rawDate = sleepInfoDbEntry.forDate

    // Each pick first applies the add or remove callback and then calls onClose, so the dialog
    // dismisses itself after any answer.
    TagConfirmationDialog(
        question = tag?.questionTemplate ?: "",
        naturalDate = rawDate,
        selectedNames = tag?.selectedNames ?: listOf(),
        onSelectDialogOption = { option ->
            onSelectDialogOption(tag, onRemoveTag, onAddTag, option)
            onClose()
        },
        onClose = onClose,
        tagPreviouslyRelevant = true
    )

}

// a null option removes the tag, any other option adds it
private fun onSelectDialogOption(
    entry: TagSelectorDbEntry?,
    onRemove: (TagSelectorDbEntry) -> Unit,
    onAdd: (TagSelectorDbEntry, TagSelectedNameDbEntry) -> Unit,
    option: TagSelectedNameDbEntry? = null,
) {
    // With a null tag neither callback runs, yet the caller still closes the dialog afterwards.
    entry?.let {
        if (option == null) {
            onRemove(it)
        } else {
            onAdd(it, option)
        }
    }
}

@Preview
@Composable
fun TagConfirmationDialogPreview() {

    val entry1 = TagSelectedNameDbEntry().apply {
        key = "yes"
        name = "Yes"
    }

    val entry2 = TagSelectedNameDbEntry().apply {
        key = "no"
        name = "no"
    }

    // A blank naturalDate means formatDate is never called, so the preview does not depend on the
    // current date.
    TagConfirmationDialog(
        question = "Sample question",
        selectedNames = listOf(entry1, entry2),
        naturalDate = "",
        tagPreviouslyRelevant = true,
        onClose = {},
        onSelectDialogOption = {}
    )

}
