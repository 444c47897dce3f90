/*
 * Builds the titled accordion options for a sleep-metric detail sheet. Each option pairs a title
 * with a composable content block. Only the science option fills its block: it lists numbered
 * citations, and tapping one copies it to the clipboard. A remembered clicked flag picks whether
 * the options list holds five entries or three. Two previews call the sheet with a default sleep
 * entry, once with isPremium false and once with it true.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.AccordionOption

@Composable
fun AvgSleepingHRVDetailSheet(
    sleepInfo: SleepInfoDbEntry,
    isPremium: Boolean,
    onClose: () -> Unit
){
    // The clipboard manager is read from the composition here, so the citation click lambdas below
    // can capture it rather than looking it up inside a non-composable callback.
    val clipboardManager = LocalClipboardManager.current
    // This starts false and survives recomposition through remember, so the options list below
    // begins as the three-entry form.
    var clicked by remember { mutableStateOf(false) }

    val whatDoesItMean = AccordionOption(
        title = "What does it mean?",
        content = { }
    )

    // The titles of this option and the next one are the two extra entries that appear only in the
    // five-entry list.
    val median =
        AccordionOption(
            title = "Compare to SleepWatch users like you",
            content = { }
        )

    val global =
        AccordionOption(
            title = "Compare to all SleepWatch users",
            content = { }
        )

    val improvingScore =
        AccordionOption(
            title = "Why track Avg. Sleeping Heart Rate?",
            content = { }
        )

    val debugging =
        AccordionOption(
            title = "Healthy Tips to improve",
            content = { }
        )

    val researchPapers =
        AccordionOption(
            title = "The Science of Avg. Sleeping Heart Rate",
            content = {
                Column(
                    modifier = Modifier.padding(10.dp)
                ) {
                    Text(
                        text = "For further reading about the science behind total sleep time, see these articles:",
                        color = Color.White
                    )
                    // The list is built inside the content lambda, so it is recreated each time
                    // the accordion body composes.
                    val researchCitations: List<String> = listOf(
                        "Cohen S, Doyle WJ, Alper CM, Janicki-Deverts D, Turner RB. Sleep Habits and Susceptibility to the Common Cold. Arch Intern Med. 2009;169(1):62–67. doi:10.1001/archinternmed.2008.505",
                        "Hirata, T., Nakamura, T., Kogure, M. et al. Reduced sleep efficiency, measured using an objective device, was related to an increased prevalence of home hypertension in Japanese adults. Hypertens Res 43, 23–29 (2020) doi:10.1038/s41440-019-0329-0",
                        "Massar SA, Liu JC, Mohammad NB, Chee MW. Poor habitual sleep efficiency is associated with increased cardiovascular and cortisol stress reactivity in men. Psychoneuroendocrinology. 2017;81:151-156. doi:10.1016/j.psyneuen.2017.04.013.",
                        "Cédric Gubelmann, Raphael Heinzer, José Haba-Rubio, Peter Vollenweider, Pedro Marques-Vidal, Physical activity is associated with higher sleep efficiency in the general population: the CoLaus study, Sleep, Volume 41, Issue 7, July 2018, zsy070, doi:10.1093/sleep/zsy070",
                        "Ohayon M, Wickwire EM, Hirshkowitz M, et al. National Sleep Foundation's sleep quality recommendations: first report. Sleep Health. 2017;3(1):6-19. doi:10.1016/j.sleh.2016.11.006."
                    )
                    // The index is zero-based, so the first citation is labelled "[1]" and the
                    // fifth "[5]".
                    researchCitations.mapIndexed { index, citation ->
                        Row(modifier = Modifier
                            .padding(top = 10.dp)
                            .clickable {
                                // Only the raw citation is copied, without the "[n] " prefix that
                                // is shown on screen.
                                clipboardManager.setText(AnnotatedString(citation))
                            }
                        ) {
                            Text(
                                text = "[${index + 1}] $citation",
                                color = Color.White
                            )
                        }
                    }
                }
            }
        )

    // Because remember has no keys, the if below runs only on first composition; a later change to
    // clicked keeps the list chosen at that time.
    val options by remember {
        mutableStateOf(
            if (clicked) listOf(whatDoesItMean, median, global, improvingScore, researchPapers)
            else listOf(whatDoesItMean, improvingScore, researchPapers)
        )
    }

}


/**
 * This preview renders the sheet for a free user with a default-constructed entry and an onClose
 * that does nothing.
 */
@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_free() {
    AvgSleepingHRVDetailSheet(
        sleepInfo = SleepInfoDbEntry(),
        isPremium = false,
        onClose = {}
    )
}

/**
 * This preview matches the free one except that isPremium is true.
 */
@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium() {
    AvgSleepingHRVDetailSheet(
        sleepInfo = SleepInfoDbEntry(),
        isPremium = true,
        onClose = {}
    )
}
