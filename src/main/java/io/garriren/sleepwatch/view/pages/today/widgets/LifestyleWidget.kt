/*
 * Draws the Today page card that lets the user tag what happened around a night's sleep.
 * LifestyleWidget takes the relevant selectors and compares them with the tag instances already
 * recorded. It shows one add chip for each selector that has no instance yet, then one removable
 * chip for each recorded instance, and ends with a chip that opens the tag sheet. Every user
 * action goes out through the callback parameters, and the widget keeps no state of its own. The
 * two previews build Realm objects in memory to show the card with mixed tags and with tracking
 * turned off.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagAnswerDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.Slate
import io.garriren.sleepwatch.ui.theme.WidgetBackgroundFill
import io.garriren.sleepwatch.ui.theme.WidgetBorderColor
import io.realm.kotlin.ext.realmListOf

@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun LifestyleWidget(
    relevantTags: List<TagSelectorDbEntry>,
    tagList: List<TagInstanceDbEntry>,
    modifier: Modifier,
    sleepInfo: SleepInfoDbEntry?,
    onTryEditInError: () -> Unit,
    onUnanswerLifestyleTag: (TagInstanceDbEntry, SleepInfoDbEntry) -> Unit,
    onAnswerTag: (TagSelectorDbEntry, SleepInfoDbEntry) -> Unit,
    onOpenTagDialogSheet: () -> Unit,
) {
    // Only instances whose selector and selector id are both non-null pass the filter, so the
    // following !! runs only on instances already checked.
    val allTagIds = tagList.filter { tag -> tag.tagSelector?.tagSelectorId != null }
        .map { tag -> tag.tagSelector!!.tagSelectorId }
    // A relevant selector counts as unanswered when no recorded instance points at its id. For
    // example, with relevant ids 1 and 2 and one instance for id 3, both 1 and 2 stay unanswered.
    // Duplicates in relevantTags are kept, and each list lookup is linear.
    val unanswered = relevantTags.filter { tag -> !allTagIds.contains(tag.tagSelectorId) }

    // The whole card is a button. A tap outside the chips opens the tag sheet, just like the final
    // chip.
    OutlinedButton(
        onClick = { onOpenTagDialogSheet() },
        modifier = modifier
            .fillMaxWidth()
            .background(WidgetBackgroundFill),
        border = BorderStroke(ButtonDefaults.OutlinedBorderSize, WidgetBorderColor),
        colors = ButtonDefaults.buttonColors(backgroundColor = SleepBlack)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The image is decorative, so it has an empty content description.
            Image(
                painter = painterResource(id = R.drawable.icons_lifestyle_icons),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .height(80.dp)
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )
            Text(
                "Tag what happened",
                modifier = Modifier.padding(
                    end = 8.dp,
                    bottom = 4.dp,
                ).align(Alignment.CenterHorizontally),
                color = Color.White, fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                "The actions you make every day have a profound effect on how well you sleep. Understanding this relationship is the key to better sleep.",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                color = Color.Gray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                style = TextStyle(color = Color.Gray, platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
            // FlowRow wraps the chips onto new lines when a row fills, and SpaceEvenly spreads out
            // each line's chips.
            FlowRow(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalArrangement = Arrangement.Top
            ) {
                // With no sleep record, or with one marked doNotTrack, neither the add chips nor
                // the instance chips are drawn. Only the closing chip remains.
                if (sleepInfo != null && sleepInfo.doNotTrack == false) {
                    // Each unanswered selector gets a chip with a plus icon. A tap hands the
                    // selector and the current sleep record to onAnswerTag.
                    unanswered.forEach { tag ->
                        Chip(
                            onClick = { onAnswerTag(tag, sleepInfo) },
                            modifier = Modifier.padding(4.dp),
                            colors = ChipDefaults.chipColors(backgroundColor = Slate)
                        ) {
                            androidx.compose.material.Text(
                                text = tag.name,
                                color = Color.White
                            )
                            Icon(
                                Icons.Filled.Add,
                                "Add",
                                Modifier
                                    .height(15.dp)
                                    .padding(start = 2.dp),
                                Color.White
                            )
                        }
                    }
                    // Every recorded instance gets a chip, whether or not it has an answer.
                    // Answered chips are MintCyan with black text, and the others are Slate with
                    // white text. A tap passes the instance to onUnanswerLifestyleTag.
                    tagList.forEach { tag ->
                        Chip(
                            onClick = {
                                if (sleepInfo != null) onUnanswerLifestyleTag(tag, sleepInfo) else onTryEditInError()
                            },
                            modifier = Modifier.padding(4.dp),
                            colors = ChipDefaults.chipColors(backgroundColor = if (tag.tagAnswer != null) MintCyan  else Slate)
                        ) {
                            // The label is the name of the selector's selectedNames entry whose
                            // key equals the answer's stringValue. For example, answer "yes"
                            // matches key "yes" and shows "yes". With no selector, no
                            // selectedNames or no matching key, the label is empty.
                            androidx.compose.material.Text(
                                text = (
                                    tag.tagSelector?.selectedNames?.filter { it.key == tag.tagAnswer?.stringValue }
                                        ?.firstOrNull()?.name
                                        ?: ""
                                    ),
                                color = if (tag.tagAnswer != null) Color.Black else Color.White,
                            )
                            // The close icon is tinted black on every instance chip, whatever the
                            // chip's background.
                            Icon(
                                painter = painterResource(id = R.drawable.baseline_close_24),
                                contentDescription = "Close",
                                modifier = Modifier
                                    .height(15.dp)
                                    .padding(start = 2.dp),
                                tint = Color.Black
                            )
                        }
                    }
                }
                // This chip is drawn even when tracking is off or there is no sleep record. Its
                // text depends only on whether tagList is empty, not on which chips are visible.
                Chip(
                    onClick = { onOpenTagDialogSheet() },
                    modifier = Modifier.padding(4.dp),
                    colors = ChipDefaults.chipColors(backgroundColor = Slate)
                ) {
                    androidx.compose.material.Text(
                        text = if (tagList.isEmpty()) "Add Tag +" else "Add More Tags +",
                        color = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Previews the card with two unanswered selectors and one answered instance on a black background.
 */
@Preview(showBackground = true,
    backgroundColor = 0x000000
)
@Composable
private fun LifestyleWidgetPreview_3_tag() {
    // The same yes and no name entries are shared by all four selectors. Their keys are what the
    // instance chip label is matched against.
    val yesName = TagSelectedNameDbEntry().apply {
        key = "yes"
        name = "yes"
    }

    val noName = TagSelectedNameDbEntry().apply {
        key = "no"
        name = "no"
    }

    val list = listOf(
        TagSelectorDbEntry().apply {
            tagSelectorId = "1"
            name = "Tag 1"
            inTodayWidget = true
            selectedNames = realmListOf(yesName, noName)
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "2"
            name = "Tag 2"
            inTodayWidget = true
            selectedNames = realmListOf(yesName, noName)
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "3"
            name = "Tag 3"
            inTodayWidget = true
            selectedNames = realmListOf(yesName, noName)
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "4"
            name = "Tag 4"
            inTodayWidget = true
            selectedNames = realmListOf(yesName, noName)
        }
    )

    // Only selectors 1 and 2 are passed as relevant. Selector 3 appears only through the instance,
    // and selector 4 is not used.
    val unanswered = mutableListOf(list[0], list[1])

    val answer = TagAnswerDbEntry().apply {
        stringValue = "yes"
    }
    // Selector 3 with answer "yes" should show a MintCyan chip labelled "yes", since key "yes"
    // maps to name "yes".
    val tagInstance = TagInstanceDbEntry().apply {
        tagSelector = list[2]
        tagAnswer = answer
    }
    val taImplInstanceList = listOf(tagInstance)

    // The callbacks ignore their arguments. return@LifestyleWidget just ends the lambda it is
    // passed in.
    LifestyleWidget(
        relevantTags = unanswered,
        tagList = taImplInstanceList,
        modifier = Modifier,
        sleepInfo = SleepInfoDbEntry(),
        onTryEditInError = {},
        onUnanswerLifestyleTag = { _: TagInstanceDbEntry, _:SleepInfoDbEntry ->
            return@LifestyleWidget
        },
        onAnswerTag = {_:TagSelectorDbEntry, _:SleepInfoDbEntry ->
            return@LifestyleWidget
        },
        onOpenTagDialogSheet = { }
    )
}

/**
 * Previews the card when the sleep record is marked doNotTrack. In that state only the closing
 * chip is drawn.
 */
@Preview(showBackground = true, backgroundColor = 0x000000)
@Composable
fun LifestyleWidgetPreview_doNotTrack() {
    val answer = TagAnswerDbEntry().apply {
        stringValue = "yes"
    }
    val answer2 = TagAnswerDbEntry().apply {
        stringValue = "no"
    }

    // These selectors have no selectedNames. An instance chip built from them would get an empty
    // label, but the doNotTrack check hides it here anyway.
    val list = listOf(
        TagSelectorDbEntry().apply {
            tagSelectorId = "1"
            name = "Tag 1"
            inTodayWidget = true
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "2"
            name = "Tag 2"
            inTodayWidget = true
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "3"
            name = "Tag 3"
            inTodayWidget = true
        },
        TagSelectorDbEntry().apply {
            tagSelectorId = "4"
            name = "Tag 4"
            inTodayWidget = true
        }
    )

    val unanswered = mutableListOf(list[0], list[1])

    val tagInstance = TagInstanceDbEntry().apply {
        tagSelector = list[2]
        tagAnswer = answer
    }
    // The list is not empty, so the closing chip reads "Add More Tags +" even though no instance
    // chip is visible.
    val taImplInstanceList = listOf(tagInstance)

    LifestyleWidget(
        relevantTags = unanswered,
        tagList = taImplInstanceList,
        modifier = Modifier,
        sleepInfo = SleepInfoDbEntry().apply {
            // Setting doNotTrack to true makes the check in LifestyleWidget skip both chip loops.
            doNotTrack = true
        },
        onTryEditInError = {},
        onUnanswerLifestyleTag = {_: TagInstanceDbEntry, _:SleepInfoDbEntry ->
            return@LifestyleWidget
        },
        onAnswerTag = {_:TagSelectorDbEntry, _:SleepInfoDbEntry ->
            return@LifestyleWidget
        },
        onOpenTagDialogSheet = { }
    )
}
