/*
 * Shows an onboarding screen where the user picks a body weight from a spinner of whole kilograms
 * or whole pounds, and reports the choice in pounds. The starting weight comes in as pounds and is
 * converted into an index in the list for the current unit. That index is shared state: the
 * spinner updates it, the unit switch converts it into the other list, and the Next button reads
 * it back. The unit choice is read from storage at start and saved again on each switch.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.util.getUseImperialUnits
import io.garriren.sleepwatch.util.kilogramsToPounds
import io.garriren.sleepwatch.util.poundsToKilograms
import io.garriren.sleepwatch.util.saveUseImperialUnits
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import io.garriren.sleepwatch.view.components.SleepSpinner

@Composable
fun WhatsYourWeightV2(
    initialValueImperial: Double,
    onClickContinue: (Double) -> Unit,
) {
    val context = LocalContext.current
    val useImperialUnits: MutableState<Boolean> = remember { mutableStateOf(getUseImperialUnits(context)) }
    // Holds 231 entries, from "20 kg" to "250 kg". `mutableMapOf` keeps insertion order, so
    // position i in `keys` and `values` refers to the same weight. The map is rebuilt with the
    // same content on every recomposition.
    val kgMap = mutableMapOf<String, Double>()
    for (i in 20 .. 250) {
        kgMap["$i kg"] = i.toDouble()
    }
    // Holds 451 entries, from "50 lbs" to "500 lbs". Its values are whole numbers, so index =
    // pounds - 50.
    val poundsMap = mutableMapOf<String, Double>()
    for (i in 50 .. 500) {
        poundsMap["${i} lbs"] = i.toDouble()
    }

    // Both branches give a whole-number Double, so the `indexOf` lookups below can match a list
    // value exactly. For example, 150.7 lbs in imperial mode becomes 150.0.
    val initialValue = if (useImperialUnits.value) {
        initialValueImperial.toInt().toDouble()
    } else {
        kotlin.math.round(poundsToKilograms(initialValueImperial))
    }

    // Computed only on first composition. A weight outside the list, such as 600 lbs, is not found
    // and falls back to index 0, which is the lightest entry.
    val initialScrollTarget = remember {
        val initialMap = if (useImperialUnits.value) poundsMap else kgMap
        val values = initialMap.values.toList()
        val foundIndex = values.indexOf(initialValue)
        if (foundIndex != -1) foundIndex else 0
    }

    // Index into the list for the current unit. It is meaningful only together with
    // `currentValueToStringMap`.
    val currentWeightIndex = remember { mutableStateOf(initialScrollTarget) }
    val currentValueToStringMap = remember {
        mutableStateOf(if (useImperialUnits.value) poundsMap else kgMap)
    }
    // Holds the label of the unit the user can switch to, not the unit currently shown.
    val switchText = remember {
        mutableStateOf(
            if (useImperialUnits.value) R.string.switch_units_kg
            else R.string.switch_units_lbs
        )
    }

    // Runs once, keyed on `Unit`. It sets the index again from the starting weight with the same
    // lookup and fallback used for `initialScrollTarget`.
    LaunchedEffect(Unit) {
        if (useImperialUnits.value) {
            val initial = poundsMap.values.toList().indexOf(initialValue)
            currentWeightIndex.value = if (initial != -1) initial else 0
        } else {
            val kg = kotlin.math.round(poundsToKilograms(initialValueImperial))
            val initial = kgMap.values.toList().indexOf(kg)
            currentWeightIndex.value = if (initial != -1) initial else 0
        }
    }

    @Composable
    fun SwitchButtons(modifier: Modifier = Modifier) {
        fun switchUnits() {
            val kgList = kgMap.values.toList()
            val poundsList = poundsMap.values.toList()
            useImperialUnits.value = !useImperialUnits.value
            if (useImperialUnits.value) {
                // Once the flag has flipped, `currentWeightIndex` still points into the list of
                // the old unit. The old weight must therefore be read before the index is
                // replaced.
                val oldWeight = kgList[currentWeightIndex.value]
                currentValueToStringMap.value = poundsMap
                switchText.value = R.string.switch_units_kg
                // The converted weight is rounded so it can match a whole-pound entry exactly. If
                // the result is outside the 50–500 range, the index falls back to 0.
                val index = poundsList.indexOf(kotlin.math.round(kilogramsToPounds(oldWeight)))
                currentWeightIndex.value = if (index != -1) index else 0
                saveUseImperialUnits(context, true)
            } else {
                val oldWeight = poundsList[currentWeightIndex.value]
                currentValueToStringMap.value = kgMap
                switchText.value = R.string.switch_units_lbs
                saveUseImperialUnits(context, false)
                // As in the imperial branch, the kilogram value is rounded to match an entry.
                // Anything outside 20–250 resets to index 0.
                val index = kgList.indexOf(kotlin.math.round(poundsToKilograms(oldWeight)))
                currentWeightIndex.value = if (index != -1) index else 0
            }
        }
        Text(
            text = stringResource(id = switchText.value),
            textAlign = TextAlign.Center,
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 30.dp)
                .clip(MaterialTheme.shapes.extraLarge)
                .clickable(onClick = { switchUnits() }),
            color = MintCyan,
            style = MaterialTheme.typography.titleMedium
        )
    }

    @Composable
    fun BottomButtons(modifier: Modifier = Modifier) {
        Column(modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(id = R.string.what_is_your_weight),
                textAlign = TextAlign.Center,
                color = Color.White,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 30.dp),
                style = MaterialTheme.typography.headlineMedium
            )

            SwitchButtons()

            // The 2:4:2 weights of the spacers and the spinner share the free height, giving the
            // spinner half of it.
            Spacer(modifier = Modifier
                .weight(2f)
                .fillMaxWidth())

            // The spinner shows these key labels in the same order as the values list, so the
            // index it reports maps straight to a weight.
            val modifiedMap = currentValueToStringMap.value.keys.toList()
            SleepSpinner(
                currentWeightIndex.value,
                modifiedMap,
                {},
                onSelectIndex = {
                    currentWeightIndex.value = it
                },
                modifier = Modifier.weight(4f),
            )

            Spacer(modifier = Modifier.weight(2f))

            val nextText = stringResource(id = R.string.next)
            val nextButtonPadding = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(0.7f)
                .padding(top = 28.dp, bottom = 28.dp)

            OutlinedSleepButton(
                nextText,
                modifier = nextButtonPadding
            ) {
                // Reads the weight at the selected index in the current unit. In metric mode
                // `weightInPounds` holds kilograms until it is converted below.
                val modifiedList = currentValueToStringMap.value.values.toList()
                val weightInPounds = modifiedList[currentWeightIndex.value]
                val result = if (useImperialUnits.value) {
                    weightInPounds
                } else {
                    // Only the metric branch is converted, so `onClickContinue` always receives
                    // pounds. Because of the conversion, that value may not be a whole number.
                    kilogramsToPounds(weightInPounds)
                }
                onClickContinue(result)
            }
        }
    }

    Surface(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        BottomButtons()
    }
}

@Preview
@Composable
private fun WhatsYourWeightV2Preview() {
    // Starts at 150.0 lbs. In imperial mode that is index 100 of `poundsMap`.
    WhatsYourWeightV2(150.0) {
        println("Selected weight in pounds: $it")
    }
}
