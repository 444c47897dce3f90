/*
 * Lets the user pick a height on a spinner in either centimeters or feet and inches, and returns
 * the choice in inches. The unit flag is read from a stored preference through the context and
 * saved again whenever it changes. The spinner lists the labels of whichever label-to-value map is
 * active, and one shared index state picks the entry within it. Switching units converts the
 * selected value into the other list and finds its new index. Pressing next reads the value at
 * that index, converts centimeters to inches if needed and calls onClickContinue.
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
import io.garriren.sleepwatch.ui.theme.mintCyan
import io.garriren.sleepwatch.util.centimetersToInches
import io.garriren.sleepwatch.util.getUseImperialUnits
import io.garriren.sleepwatch.util.inchesToCentimeters
import io.garriren.sleepwatch.util.saveUseImperialUnits
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import io.garriren.sleepwatch.view.components.SleepSpinner

/**
 * Drops fractional inches, then splits the rest into feet and leftover inches; 68.0 gives 5’8” and
 * 71.9 gives 5’11”.
 */
fun formatImperial(heightInches: Double): String {
    val intHeightInches = heightInches.toInt()
    val feet = intHeightInches / 12
    val inches = intHeightInches % 12
    return "$feet’$inches”"
}

@Composable
fun HowTallAreYouV2(
    initialValueImperial: Double,
    onClickContinue: (inches: Double) -> Unit,
) {

    val context = LocalContext.current
    // Remembered so the toggle survives recomposition; its first value comes from the saved
    // preference.
    val useImperialUnits = remember { mutableStateOf(getUseImperialUnits(context)) }
    val switchUnitsTextFull = stringResource(R.string.switch_units_cm)
    val switchUnitsTextShort = stringResource(R.string.switch_units_inches)

    // Labels map to values in insertion order, so a list position equals the value minus the first
    // entry. There are 221 centimeter entries (30..250) and 85 inch entries (12..96); 173 cm sits
    // at index 143 and 68 inches at index 56. Both maps are rebuilt on every recomposition.
    val centimetersToValueMap: LinkedHashMap<String, Double> = linkedMapOf()
    (30..250).forEach { cm ->
        centimetersToValueMap["$cm cm"] = cm.toDouble()
    }
    val inchesToValueMap: LinkedHashMap<String, Double> = linkedMapOf()
    (12..96).forEach { inches ->
        inchesToValueMap[formatImperial(inches.toDouble())] =
            inches.toDouble()
    }
    // The starting value in the unit being shown; for 68.0 inches it is 68.0 in imperial and
    // round(172.72) = 173.0 in metric.
    val currentValue =
        if (useImperialUnits.value) {
            // as there are no fractional inches in the list we just default to full inches
            initialValueImperial.toInt().toDouble()
        } else {
            // rint - round to whole number
            kotlin.math.round(initialValueImperial * 2.54)
        }
    val switchUnitsButtonText =
        remember {
            mutableStateOf(
                if (useImperialUnits.value) switchUnitsTextFull else switchUnitsTextShort,
            )
        }
    // Holds the map the spinner currently lists; only switchUnits replaces it.
    val currentValueToStringMap = remember { mutableStateOf(if (useImperialUnits.value) inchesToValueMap else centimetersToValueMap) }

    // Rounds the converted height to a whole centimeter so it can match an entry exactly. With no
    // match, indexOf returns -1, and no clamping is done here.
    fun findCentimeterIndex(heightInches: Double, centimeterValues: List<Double>): Int {
        val heightCentimeters = kotlin.math.round(inchesToCentimeters(heightInches))
        return centimeterValues.indexOf(heightCentimeters)
    }

    // Rounding and then clamping to the first and last inch values keeps the lookup inside the
    // list; a rounded result of 98, for example, becomes 96.
    fun findInchesIndex(heightCentimeters: Double, inchesValues: List<Double>): Int {
        val heightInches = kotlin.math.round(centimetersToInches(heightCentimeters))
        return inchesValues.indexOf(heightInches.coerceIn(inchesValues.first(), inchesValues.last()))
    }

    // Position of currentValue in the active list, or 0 (30 cm or 1’0”) when the value is absent.
    // It is computed once for the composable's lifetime.
    val initialHeightIndex =
        remember {
            if (useImperialUnits.value) {
                val valuesList = inchesToValueMap.values.toList()
                val index: Int = valuesList.indexOf(currentValue)
                if (index != -1) index else 0
            } else {
                val valuesList = centimetersToValueMap.values.toList()
                val index: Int = valuesList.indexOf(currentValue)
                if (index != -1) index else 0
            }
        }

    val currentHeightIndex = remember { mutableStateOf(initialHeightIndex) }

    // Runs once after the first composition and sets the index again. The metric branch converts
    // with inchesToCentimeters, not the direct multiplication by 2.54 used for currentValue.
    LaunchedEffect(Unit) {
        if (useImperialUnits.value) {
            val index = inchesToValueMap.values.toList().indexOf(currentValue)
            currentHeightIndex.value = if (index != -1) index else 0
        } else {
            val valueCentimeters = kotlin.math.round(inchesToCentimeters(initialValueImperial))
            val index = centimetersToValueMap.values.toList().indexOf(valueCentimeters)
            currentHeightIndex.value = if (index != -1) index else 0
        }
    }

    // When the value is read here, the index still points into the old unit's list, so the
    // selected value must be taken from that list before the index is overwritten. The flag is
    // flipped first, so the true branch means moving from centimeters to inches. The new choice is
    // also saved as the preference.
    fun switchUnits() {
        val centimeterValues = centimetersToValueMap.values.toList()
        val inchesValues = inchesToValueMap.values.toList()
        useImperialUnits.value = !useImperialUnits.value

        if (useImperialUnits.value) {
            val selectedValueCm = centimeterValues[currentHeightIndex.value]
            currentValueToStringMap.value = inchesToValueMap
            switchUnitsButtonText.value = switchUnitsTextFull
            currentHeightIndex.value = findInchesIndex(
                selectedValueCm,
                inchesValues,
            )
            saveUseImperialUnits(context, true)
        } else {
            val selectedValueInches = inchesValues[currentHeightIndex.value]
            currentValueToStringMap.value = centimetersToValueMap
            switchUnitsButtonText.value = switchUnitsTextShort
            saveUseImperialUnits(context, false)
            currentHeightIndex.value = findCentimeterIndex(
                selectedValueInches,
                centimeterValues,
            )
        }
    }

    Surface(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize(),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.how_tall_are_you),
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 30.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium,
            )
            // Clickable label that toggles the units; switchUnits changes its text together with
            // the map.
            Text(
                text = switchUnitsButtonText.value,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 30.dp)
                        .clip(MaterialTheme.shapes.extraLarge)
                        .clickable {
                            switchUnits()
                        },
                color = mintCyan,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            // spacer to add weight for the spinner
            Spacer(modifier = Modifier.weight(2F).fillMaxWidth())
            // The selection is tracked only through onSelectIndex, which writes the shared index
            // that switchUnits and the next button read.
            SleepSpinner(
                currentHeightIndex.value,
                currentValueToStringMap.value.keys.toList(),
                onSelect = {
                    // noop
                },
                modifier = Modifier.weight(4F),
                onSelectIndex = { currentHeightIndex.value = it },
            )
            Spacer(modifier = Modifier.weight(2F))
            OutlinedSleepButton(
                stringResource(R.string.next),
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.7F)
                    .padding(top = 28.dp, bottom = 28.dp),
            ) {
                // Looks up the value at the index in the active map; in metric it is converted so
                // onClickContinue always receives inches.
                val selectedHeight = currentValueToStringMap.value.values.toList()[currentHeightIndex.value]
                val selectedHeightInches = if (!useImperialUnits.value) centimetersToInches(selectedHeight) else selectedHeight
                onClickContinue(selectedHeightInches)
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun HowTallAreYouV2Preview() {
    // Preview that starts at 68 inches and prints the chosen height.
    HowTallAreYouV2(initialValueImperial = 68.0) { heightInInches ->
        println("Selected height in inches: $heightInInches")
    }
}
