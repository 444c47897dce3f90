/*
 * Draws a vertical list of radio-style choices in Compose, one row per RadioOption, with a
 * checkmark image on the row whose index matches the selected index and an empty circle on the
 * rest. The list keeps no selection state of its own. The caller passes in the selected index and
 * gets tapped indices back through onClickOption, so the checkmark only moves when the caller
 * recomposes with a new index. Each row shows the option's label, and its description under it
 * when that text is not empty.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R

/**
 * Draws one row and reports taps through onClick. The padding modifier comes before clickable, so
 * the 10dp strips above and below are black but do not respond to touch.
 */
@Composable
fun <T> RadioListSelectOption(
    option: RadioOption<T>,
    selected: Boolean,
    onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(top = 10.dp, bottom = 10.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both images are 32dp and clipped to a circle, so toggling selection swaps the
            // picture without shifting the label.
            if(selected) {
                Image(
                    painter = painterResource(id = R.drawable.btn_restedness_checkmark),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.btn_restedness_circle),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
            }
        }
        Column(
            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
            ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = option.label,
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // The description row is left out only for an exactly empty string, so such options
            // take a single line of text.
            if(option.description != "") {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = option.description,
                        modifier = Modifier,
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Matches rows by position, not by the option's value. With three options and selected = 2, only
 * the third row gets the checkmark. A null or out-of-range index checks no row.
 */
@Composable fun <T> RadioListSelect(
    options: Array<RadioOption<T>>,
    selected: Int?,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    onClickOption: (Int) -> Unit = {}
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This divider sits above the first row and each row adds one below itself, so n options
        // draw n + 1 lines when showDivider is true.
        if(showDivider) {
            Divider(thickness = Dp.Hairline, color = Color.Gray)
        }
        // mapIndexed is used only to emit rows and its result is discarded. The index captured in
        // each lambda is what tells the caller which row was tapped.
        options.mapIndexed { index, option ->
            RadioListSelectOption(
                option,
                selected == index
            ) { onClickOption(index) }
            if(showDivider) {
                Divider(thickness = Dp.Hairline, color = Color.Gray)
            }
        }
    }
}

/**
 * Three sample options with the first selected, covering rows with and without a description.
 */
@Preview
@Composable fun RadioListSelectPreview() {
    RadioListSelect(
        arrayOf(
            RadioOption("Title 1 - with description", "description 1", 0),
            RadioOption("T without description", "", 1),
            RadioOption("Title 3 - long description", "todo", 2)
        ),
        0
    )
}
