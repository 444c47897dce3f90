/*
 * Builds a settings picker screen: SettingRadioSelect stacks a cancel-and-title header above a
 * radio list and shows a save button only once the choice changes. The chosen option is kept as an
 * index into options in local state, updated by the list's callback and read back when saving to
 * hand the option's value to onSave. SettingNavHeader draws the header row used by the picker, and
 * the two previews render each with sample data.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R

/**
 * The modifier parameter reaches only the radio list, not the full-screen column. initial must be
 * a valid index into options, because saving reads options[selected].
 */
@Composable
fun <T> SettingRadioSelect(
    options: Array<RadioOption<T>>,
    initial: Int,
    title: String,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    onSave: (T) -> Unit = { },
) {
    // Kept as an index rather than a value. With no remember key, a later change to initial does
    // not reset it.
    var selected by remember { mutableIntStateOf(initial) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black),
        verticalArrangement = Arrangement.SpaceBetween
    ) {

        // Groups the header and list into one child so SpaceBetween pushes the save row to the
        // bottom of the screen.
        Column {
            Row { SettingNavHeader(
                title = title,
                onClick = onCancel,
                modifier = Modifier.padding(start = 5.dp, top = 15.dp, end = 5.dp, bottom = 35.dp)
            )
            }
        RadioListSelect(options, selected, modifier) {
            selected = it
        }
        }

        // The save button only shows once the selection differs from the initial one
        if (selected != initial) {
        // Picking the initial option again makes selected equal initial, so this row leaves the
        // composition.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 60.dp)
        ) {
            // Saving does not reset selected, so the button stays visible after onSave runs.
            OutlinedSleepButton(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 46.dp),
                onClick = {
                    onSave(options[selected].value)
                },
            )
        }
        }

    }

}

@Composable
fun SettingNavHeader(
    title: String,
    cancelText: String = stringResource(R.string.cancel),
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {

    // The 85dp cancel column is fixed. The other two columns split the remaining width 2.75 to
    // 0.75, so the title gets about 79% of what is left.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The click area covers the whole 85dp column, both arrow and label.
        Column(modifier = Modifier
            .width(85.dp)
            .clickable { onClick() }) {

            Row (verticalAlignment = Alignment.CenterVertically){
                // The content description always uses the cancel resource, even when a different
                // cancelText is passed.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    stringResource(R.string.cancel),
                    modifier = Modifier.scale(1.5f),
                    tint = Color.White
                )
                Text(text = cancelText, color = Color.White, fontSize = 17.sp)
            }
        }
        Column (modifier = Modifier.weight(2.75f), horizontalAlignment = Alignment.CenterHorizontally){

            Row (){
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Empty weighted column that only reserves space on the right.
        Column (modifier = Modifier.weight(.75f)) { }
    }
}


@Preview(showBackground = true, backgroundColor = 0x272727)
@Composable
fun SettingNavHeaderPreview() {
    SettingNavHeader("some setting", "Cancel", {})
}

@Preview(showBackground = true, backgroundColor = 0x272727)
@Composable
fun SettingRadioSelectPreview() {
    // With initial 0, the save button is hidden until Option 2 is picked.
    SettingRadioSelect(
        arrayOf(
            RadioOption("Option 1","this is option 1 description", true),
            RadioOption("Option 2","", false),
        ),
        0,
        "Sleep Detection Window",
        {},
        onSave = {},
    )
}
