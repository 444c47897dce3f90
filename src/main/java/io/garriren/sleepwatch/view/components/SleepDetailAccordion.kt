/*
 * Renders a vertical accordion of collapsible sections, each built from an AccordionOption's
 * title, content lambda and defaultExpanded flag. SleepDetailAccordion draws a top divider, then
 * one SleepDetailAccordionOption per option in list order. Each option keeps its own remembered
 * expanded flag, which a tap on its header row toggles, and composes its content below its divider
 * only while expanded.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R

/**
 * Two sample options used only by the preview at the end of the file.
 */
val testData = listOf(
    AccordionOption(
        "title 1",
        content = {
            Text("Content 1")
        }
    ),
    AccordionOption(
        "title 2",
        content = {
            Text("Content 2")
        }
    )
)

@Composable
fun SleepDetailAccordionOption(option: AccordionOption) {
    // The flag is seeded from defaultExpanded only when this call first enters composition, so
    // later changes to defaultExpanded on the same option do not reset it.
    var expanded by remember { mutableStateOf(option.defaultExpanded) }
    // The content is read from the option on every composition
    val content = option.content
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Flipping the flag recomposes the arrow icon, its content description and
                    // whether content is shown.
                    expanded = !expanded
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(
                    when (expanded) {
                        // The down arrow marks an open section and the right arrow a closed one.
                        true -> R.drawable.baseline_keyboard_double_arrow_down_24
                        false -> R.drawable.baseline_keyboard_double_arrow_right_24
                    }
                ),
                contentDescription = if (expanded) "Arrow Down" else "Arrow Right",
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
            )
            Text(
                option.title,
                modifier = Modifier
                    .padding(start = 0.dp, top = 8.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 18.sp
            )
        }
        // This divider sits under every header, so with the top divider each section is bracketed
        // by white lines at 40% alpha.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(255f / 255f, 255f / 255f, 255f / 255f, 0.4f)
        )
        if (expanded) {
            // While collapsed the content is not composed at all, so any state it remembers is
            // dropped on collapse.
            content()
        }
    }
}

@Composable
fun SleepDetailAccordion(options: List<AccordionOption>) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(255f / 255f, 255f / 255f, 255f / 255f, 0.4f)
        )
        // An empty list yields only the top divider.
        options.map {
            SleepDetailAccordionOption(it)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SleepDetailAccordionPreview() {
    SleepDetailAccordion(options = testData)
}
