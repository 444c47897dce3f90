/*
 * Shows a sheet for tagging one sleep entry with lifestyle tags. A search field narrows grouped
 * tag chips by name or keywords. Tapping a chip opens a confirmation dialog, and the chosen answer
 * goes to the add or remove callback. LifecycleTaggingSheet owns the selected tag and the dialog
 * flag and passes setters down through LifestyleTagGroup to each LifestyleTag. While the dialog is
 * shown, the tag list is blurred and chip clicks are ignored.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.mintCyan
import io.garriren.sleepwatch.ui.theme.nightGray
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.ui.theme.slate
import io.garriren.sleepwatch.util.convertEpochToLocalDateTime
import io.garriren.sleepwatch.view.viewmodels.LifecycleTaggingUiState

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.StateFlow

/**
 * Draws one tag as a chip only when the search text appears, ignoring case, in the tag's name or
 * keywords. An empty search matches every tag, because every string contains "". A tag whose
 * selector already has an instance on the entry is drawn highlighted and labelled with the answer
 * that was chosen for it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LifestyleTag(
    tag: TagSelectorDbEntry,
    searchText: String,
    uiState: LifecycleTaggingUiState,
    entry: SleepInfoDbEntry?,
    showDialog: Boolean,
    controller: SoftwareKeyboardController?,
    setSelectedTag: (TagSelectorDbEntry) -> Unit,
    setShowDialog: (Boolean) -> Unit
) {
    if (tag.name.lowercase().contains(searchText.lowercase()) || tag.keywords.lowercase()
            .contains(searchText.lowercase())
    ) {
        var existingTag: TagInstanceDbEntry? = null
        // Matches the entry's tag instances to this tag by tagSelectorId. The let stores the match
        // in existingTag and yields true. A null entry, a null list or no match gives false and
        // leaves existingTag null.
        val tagIsAlreadySelected =
            entry?.tagInstanceList?.find { it.tagSelector?.tagSelectorId == tag.tagSelectorId }
                ?.let {
                    existingTag = it
                    true
                }
                ?: false

        // Clicks do nothing while a dialog is open, so a second tap cannot swap selectedTag under
        // a dialog that is already showing.
        Chip(
            onClick = {
                if (!showDialog) {
                    // The tag must be stored before the dialog opens, because the dialog reads its
                    // question and options from the selected tag.
                    setSelectedTag(tag)
                    setShowDialog(true)
                    // Hides the search keyboard as the dialog opens; the controller may be null,
                    // and then nothing happens.
                    controller?.hide()
                }
            },
            modifier = Modifier.padding(4.dp),
            colors = ChipDefaults.chipColors(
                backgroundColor = when (tagIsAlreadySelected) {
                    true -> mintCyan
                    false -> slate
                }
            ),
        ) {
            Text(
                text = when (tagIsAlreadySelected) {
                    // Uses the selected name whose key equals the stored answer's stringValue. For
                    // example, with keys "1" and "2" and a stored answer "2", the chip shows the
                    // second name. With no match, or no answer, it falls back to tag.name.
                    true ->
                        tag.selectedNames.firstOrNull { it.key == existingTag?.tagAnswer?.stringValue }?.name
                            ?: tag.name

                    false -> tag.name
                },
                color = when (tagIsAlreadySelected) {
                    // Black text is used on the mintCyan background of a selected chip, and white
                    // text on the slate background of an unselected one.
                    true -> Color.Black
                    false -> Color.White
                }
            )
        }
    }
}

/**
 * Shows one group's header and its matching chips, or nothing at all when no tag in the group
 * matches, so a search never leaves an empty header behind.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LifestyleTagGroup(
    searchText: String,
    tagGroup: Map.Entry<String, List<TagSelectorDbEntry>>,
    uiState: LifecycleTaggingUiState,
    entry: SleepInfoDbEntry?,
    showDialog: Boolean,
    controller: SoftwareKeyboardController?,
    setSelectedTag: (TagSelectorDbEntry) -> Unit,
    setShowDialog: (Boolean) -> Unit
) {
    // Uses the same case-insensitive test as LifestyleTag. It is done up front so the header can
    // be skipped for empty groups; each chip then repeats the test for itself.
    val filteredTagList = when (searchText.isEmpty()) {
        true -> tagGroup.value
        false ->
            tagGroup.value.filter { tag ->
                tag.name.lowercase().contains(searchText.lowercase()) ||
                        tag.keywords.lowercase().contains(searchText.lowercase())
            }
    }

    if (filteredTagList.isNotEmpty()) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(nightGray),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The header text is the map key of the group.
            Text(
                text = tagGroup.key,
                Modifier
                    .padding(8.dp),
                color = Color.White
            )
        }

        FlowRow(
            modifier = Modifier
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalArrangement = Arrangement.Top
        ) {
            filteredTagList.forEach { tag ->
                LifestyleTag(
                    tag,
                    searchText,
                    uiState,
                    entry,
                    showDialog,
                    controller,
                    setSelectedTag,
                    setShowDialog
                )
            }
        }
    }
}

/**
 * Builds the full tagging sheet around one entry. The entry may be null, in which case no tag
 * shows as selected and the date texts are empty. searchText survives configuration changes
 * through rememberSaveable. selectedTag and showDialog use plain remember, so they reset when the
 * composition is recreated.
 */
@Composable
fun LifecycleTaggingSheet(
    uiStateFlow: StateFlow<LifecycleTaggingUiState>,
    onAddTag: (TagSelectorDbEntry, TagSelectedNameDbEntry) -> Unit,
    onRemoveTag: (TagSelectorDbEntry) -> Unit,
    onClose: () -> Unit,
    entry: SleepInfoDbEntry?,
    confirmationOverride: TagInstanceDbEntry? = null
) {
    val uiState by uiStateFlow.collectAsState()
    // Falls back to an empty string with no entry; the value is passed to the dialog as
    // naturalDate.
    val forDate = entry?.forDate ?: ""
    val controller = LocalSoftwareKeyboardController.current
    var searchText by rememberSaveable { mutableStateOf("") }

    var sleepStartDateDisplay: String? = null
    var sleepEndDateDisplay: String? = null

    // A date range is shown only when both sleep times are present; otherwise both labels stay
    // null and the range text is blank.
    if (entry?.sleepStartTime != null && entry.sleepEndTime != null) {
        sleepEndDateDisplay = entry.sleepEndTime?.convertEpochToLocalDateTime()
            ?.format(DateTimeFormatter.ofPattern("E, MMM, d"))

        // The start label comes from the end time minus one calendar day, not from sleepStartTime.
        // With the pattern "E, MMM, d", an end on Tue Mar 5 gives "Mon, Mar, 4 to Tue, Mar, 5".
        sleepStartDateDisplay = entry.sleepEndTime?.convertEpochToLocalDateTime()?.minusDays(1)
            ?.format(DateTimeFormatter.ofPattern("E, MMM, d"))
    }

    var selectedTag by remember { mutableStateOf<TagSelectorDbEntry?>(null) }
    var showDialog by remember { mutableStateOf(false) }
    var selectedActivity by remember { mutableStateOf("") }

    // An existing tag instance opens its confirmation dialog right away
    if (confirmationOverride != null) {
        // This runs in the composable body, so each recomposition with a non-null override sets
        // the tag and reopens the dialog again.
        selectedTag = confirmationOverride.tagSelector
        showDialog = true
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .background(sleepBlack)
                .fillMaxSize()
        ) {
            // Both branches share the same scroll, size and background. The only difference is the
            // blur applied while the dialog is open.
            Column(
                modifier = when (showDialog) {
                    true ->
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .background(Color.Black)
                            .blur(100.dp)

                    false ->
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize()
                            .background(Color.Black)
                },
            ) {
                // A fixed-height title bar, with the close icon pinned to the right and the title
                // centred.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(16.dp)
                ) {

                    Icon(
                        painter = painterResource(id = R.drawable.baseline_close_24),
                        contentDescription = "Close",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable { onClose() },
                        tint = Color.White
                    )

                    Text(
                        text = "Add Tags",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Text(
                    text = if (sleepStartDateDisplay != null && sleepEndDateDisplay != null) {
                        "$sleepStartDateDisplay to $sleepEndDateDisplay"
                    } else {
                        ""
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.Gray,
                    fontSize = 20.sp,
                )

                TextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp),
                    textStyle = TextStyle.Default.copy(color = Color.White),
                    placeholder = { Text("Search") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    shape = CircleShape,
                    colors = TextFieldDefaults.textFieldColors(backgroundColor = almostSleepBlack)
                )

                // Groups are drawn in the reverse of the entry order of allTags.
                uiState.tagGroup.allTags.entries.reversed().forEach { tagGroup ->

                    LifestyleTagGroup(
                        searchText,
                        tagGroup,
                        uiState,
                        entry,
                        showDialog,
                        controller,
                        { tag ->
                            selectedTag = tag
                            selectedActivity = tag.name
                        },
                    ) {
                        // This trailing lambda is the setShowDialog parameter. It ignores the
                        // Boolean it receives and always opens the dialog.
                        showDialog = true
                    }
                }
            }
        }

        // The dialog is placed after the Surface inside the Box, so it draws above the blurred
        // list.
        if (showDialog == true) {
            // tagPreviouslyRelevant is always false here. A null selectedTag yields an empty
            // question and no options.
            TagConfirmationDialog(
                question = selectedTag?.questionTemplate ?: "",
                selectedNames = selectedTag?.selectedNames ?: emptyList(),
                naturalDate = forDate,
                tagPreviouslyRelevant = false,
                onClose = { onClose() },
                onSelectDialogOption = { answer ->
                    if (answer == null) {
                        // A null answer removes the selected tag from the entry; a non-null answer
                        // adds it with the chosen name. Either way the dialog is hidden and the
                        // whole sheet's onClose is called, so answering also closes the sheet.
                        selectedTag?.let {
                            onRemoveTag(it)
                        }
                    } else {
                        selectedTag?.let {
                            onAddTag(it, answer)
                        }
                    }
                    showDialog = false
                    onClose()
                }
            )
        }
    }
}
