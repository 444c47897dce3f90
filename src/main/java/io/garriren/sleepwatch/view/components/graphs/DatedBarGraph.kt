/*
 * Draws a two-sided bar chart of up to seven values, with two rows of date labels beneath it.
 * Values of zero or above become bars that rise from a shared zero line, and negative values
 * become bars that hang below it. The values pass through splitListsWithIndices into two lists of
 * equal length in which each index is filled in at most one list, so both bar rows and the label
 * row keep one slot per value and line up column by column. A fixed 120dp of height is shared
 * between the upper and lower areas in proportion to maxValue and minValue, with overrides for
 * lopsided or all-positive data. The x-axis labels come from currentDate and the chosen timeframe,
 * oldest first, so the last value belongs to currentDate.
 */
package io.garriren.sleepwatch.view.components.graphs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.view.pages.trends.TrendTabTimeframe
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Returns a pair of lists the same length as the input: the first keeps values of zero or above,
 * the second keeps values below zero, and every other slot is null. Zero counts as positive, so it
 * draws above the line. For [8.0, -1.0, 0.0] the result is [8.0, null, 0.0] to [null, -1.0, null].
 */
val splitListsWithIndices = { input: List<Double> ->
    val positive = input.map { if (it >= 0) it else null }
    val negative = input.map { if (it < 0) it else null }
    positive to negative
}
/**
 * Combined height of the upper and lower bar areas; with a non-negative maxValue the proportional
 * split below always adds up to this, and both overrides also total 120.
 */
private val FIXED_HEIGHT = 120.dp

/**
 * A bar shorter than this shows its label above itself in white, while a bar at least this tall
 * shows it inside its top edge in trendLabelColor, so no label has to fit inside a bar under 24dp.
 */
private val MIN_BAR_CUTOFF_HEIGHT = 24.dp

/**
 * Index i of values, colors, weekdays and dates all describe the same column, so colors must hold
 * at least as many entries as values, and values no more than seven (the length of the label
 * lists), or the indexing throws. A bar reaches full height when its value equals maxValue (or
 * minValue below the line), and values past those limits are clamped to full height.
 */
@Composable
fun DatedBarGraphV2(
    currentDate: LocalDateTime,// The date corresponding to the most recent (latest) entry
    roundValuesToInt: Boolean, // if true, rounds displayed values to the nearest int
    colors: List<Color>, // Colors for the bars
    values: List<Double>, // Y-values
    maxValue: Double, // Upper limit of upper graph
    minValue: Double, // Lower limit of the lower graph
    displayAsPercent: Boolean, // if true, appends a % sign to values
    trendLabelColor: Color,
    trendTimeframe: TrendTabTimeframe,
    showValueLabels: Boolean = true,
    modifier: Modifier = Modifier,
) {

    // Seven labels, oldest first, with index 6 for currentDate's own day or month. For DAY, a
    // Tuesday gives "Tue": "TUESDAY" is lowercased, capitalised and cut to three letters. Any
    // timeframe other than DAY or MONTH shows the same word in every column, and the date row
    // tells the weeks apart.
    val weekdays = when(trendTimeframe) {
        TrendTabTimeframe.DAY -> (0..6).map { currentDate.minusDays(6 - it.toLong()).dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }.take(3)}
        TrendTabTimeframe.MONTH -> (0..6).map { currentDate.minusMonths((6 - it).toLong()).month.name.lowercase().replaceFirstChar { it.uppercase() }.take(3) }
        else -> (0..6).map { "Week" }
    };

    // The Sunday after currentDate, where the week holding currentDate (from the Sunday on or
    // before it) ends, as the bars' weeks end (trendValues).
    val sunday = currentDate.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));

    // Month and day with two digits each, used for the day and week columns.
    val fmt = DateTimeFormatter.ofPattern("MM/dd")
    // Second label line, indexed the same way as weekdays. For MONTH it shows each month's year,
    // so a range that crosses a new year shows the year changing partway along. For weeks, index 6
    // is one week before sunday, which is the Sunday on or before currentDate, and index 0 is six
    // weeks earlier. If currentDate is a Wednesday, sunday is four days ahead and the last column
    // shows the Sunday three days back.
    val dates = when(trendTimeframe) {
        TrendTabTimeframe.DAY -> (0..6).map { currentDate.minusDays(6 - it.toLong()).toLocalDate().format(fmt)}
        TrendTabTimeframe.MONTH -> (0..6).map { currentDate.minusMonths((6 - it).toLong()).year.toString() }
        else -> (0..6).map { sunday.minusWeeks((7 - it).toLong()).toLocalDate().format(fmt)}
    };

    // Keyed on values.size, so the width follows the current count of values. For 7 values:
    // 280/7 - 8 = 32dp. For 5 values: 56 - 8 = 48, capped to 40dp.
    val barWidth = remember(values.size) { 40.dp.coerceAtMost((280.dp / values.size) - 8.dp) } // Cap max size to 40dp

    // Split values into upper (positive) and lower (negative) lists
    val (upper, lower) = splitListsWithIndices(values)


    // Data range in y units, held as Dp so the next line can divide Dp by Dp and get a plain
    // Float; with maxValue 10 and minValue -2 it is 12.
    val totalSpan = (maxValue + abs(minValue)).dp
    // Dp of height per y unit: 120 / 12 = 10 in that example, which gives an upper area of 100dp
    // and a lower area of 20dp.
    val perYUnit: Float = FIXED_HEIGHT.div(totalSpan)
    // Calculate heights in dp
    var upperHeight = ((perYUnit) * maxValue)
    var lowerHeight = ((perYUnit) * abs(minValue))
    
    // Dynamic height adjustment for tiny values
    if((lowerHeight / upperHeight) > 5) {
        // When the lower area would be over five times the upper, the split is fixed at 20/100 so
        // positive bars keep some room. In the first preview, -85.3 against 11.9 gives about 14.7
        // and 105.3dp, a ratio near 7, so the split becomes 20 and 100. This test runs first, so
        // it wins even when no value is negative but minValue is far below zero. A maxValue of 0
        // with a negative minValue makes the ratio infinite and also takes this branch.
        upperHeight = 20.0
        lowerHeight = 100.0
    } else if(values.none { it < 0 }) {
        // No negative values, show only positive bars
        upperHeight = 120.0
        // With no negative values, all 120dp goes to the upper area and the lower row collapses to
        // zero height, whatever minValue is.
        lowerHeight = 0.0
    }


    Box(modifier = Modifier.fillMaxWidth().then(modifier)) {
        // Stacks the upper area, the lower area and the 45dp label row; the zero line is where the
        // first two meet.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Upper part (non-negative values)
            Box(modifier = Modifier
                .height(upperHeight.dp)
                .fillMaxWidth()) {
                // Bottom alignment makes the bars rise from the zero line. SpaceBetween spreads
                // one slot per value across the width, and the lower row and label row use the
                // same slot count and width, so their columns fall under these.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(upperHeight.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A null here means the value is negative (or NaN); a slot is still emitted in
                    // the else branch so the columns stay aligned.
                    upper.forEachIndexed { i, value ->
                        if (value != null) {
                            // Fraction of the upper area this bar fills. With maxValue 17 and
                            // minValue -2 the upper area is about 107.4dp (120 × 17/19), so a
                            // value of 3.3 gives 0.194 and a bar of about 20.8dp, which is under
                            // the label cutoff.
                            val heightMultiplier = (value / maxValue).coerceIn(minimumValue = 0.0, maximumValue = 1.0)
                            // A zero value gets a 3dp stub instead of no bar, so the column still
                            // shows its colour.
                            val barHeight = when (value) {
                                0.0 -> 3.dp
                                else -> (upperHeight * heightMultiplier).dp
                            }
                            // The result is an Int or a Double, so its toString gives "8" or
                            // "8.0"; with rounding off, whole numbers still show a trailing ".0".
                            val valueToDisplay = when (roundValuesToInt) {
                                true -> value.roundToInt()
                                false -> value
                            }
                            
                            // Bar content composable
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Bottom,

                            ) {

                                // Only strictly positive values are labelled, here or inside the
                                // bar, so zero stubs stay bare.
                                if (value > 0 && showValueLabels) {
                                    // This check and the one inside the bar use the same cutoff
                                    // from opposite sides, so each positive value gets exactly one
                                    // label when labels are shown.
                                    if(barHeight < MIN_BAR_CUTOFF_HEIGHT) {
                                        Text(
                                            text = if (!displayAsPercent) valueToDisplay.toString() else "${valueToDisplay}%",
                                            color = Color.White,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }

                                // The bar colour is taken from the same index as the value.
                                Box(
                                    modifier = Modifier
                                        .width(barWidth)
                                        .height(barHeight)
                                        .background(colors[i]) // Use the index of the color

                                ) {
                                    if (value > 0 && showValueLabels) {
                                        // The label is padded 6dp from the bar's top and centred
                                        // across its width.
                                        if (barHeight >= MIN_BAR_CUTOFF_HEIGHT) {
                                            Text(
                                                text = if (!displayAsPercent) valueToDisplay.toString() else "${valueToDisplay}%",
                                                color = trendLabelColor,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center,
                                                modifier = Modifier
                                                    .padding(top = 6.dp, )
                                                    .fillMaxWidth()
                                            )
                                        }
                                    }

                                }

                            }
                        }  else {
                            // Label for the replaced bar (render label even if no bar)
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Bottom,

                            ) {
                                // Holds the negative value's label at the bottom of the upper
                                // area, just above the zero line over its downward bar. The Box
                                // has the bar width, so SpaceBetween counts this slot the same as
                                // a real bar.
                                Box(
                                    modifier = Modifier
                                        .width(barWidth)
                                ) {
                                    if (lower[i] != null) {
                                        if(showValueLabels){
                                        // A value of -1.0 shows as "-1" with rounding and "-1.0"
                                        // without, with "%" appended when displayAsPercent is set.
                                        val valueToDisplay = if (!roundValuesToInt) lower[i] else lower[i]!!.roundToInt()
                                        Text(
                                            text = if (!displayAsPercent) valueToDisplay.toString() else "${valueToDisplay}%",
                                            color = Color.White,
                                            fontSize = 12.sp,
                                            textAlign = TextAlign.Center,
                                            modifier = Modifier
                                                .padding(top = 6.dp, end = 2.dp)
                                                .fillMaxWidth()
                                        )}
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The lower area is lowerHeight dp tall; after the positive-only branch it is zero
            // tall, so its row still lays out but nothing shows.
            Box(modifier = Modifier
                .height(lowerHeight.dp)
                .fillMaxWidth()) {
                // Top alignment hangs the bars down from the zero line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(lowerHeight.dp),

                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    lower.forEachIndexed { i, value ->
                        if (value != null) {
                            // Both operands are negative, so the ratio is positive: -0.5 against a
                            // minValue of -2 gives 0.25, a quarter of the lower area.
                            val heightMultiplier = (value / minValue).coerceIn(0.0, 1.0)
                            // Bars are then raised to at least 2dp so tiny negatives still show:
                            // -0.1 against a minValue of -85.3 in a 100dp area works out near
                            // 0.12dp and becomes 2dp.
                            val computed = when (value) {
                                0.0 -> 1.dp
                                else -> (lowerHeight * heightMultiplier).dp
                            }
                            // Ensure at least 2dp for visibility
                            val barHeight = if (computed < 2.dp) 2.dp else computed
                            // Bar content composable
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(barWidth) // Adjust based on how many bars
                                        .height(barHeight)
                                        .background(colors[i]) // Use the index of the color
                                ) {
                                }
                            }
                        } else {
                            // Zero-height placeholder for a non-negative value; it keeps the slot
                            // so the bars to its right stay in their columns.
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(barWidth)
                                        .height(0.dp)
                                        .background(colors[i])
                                )
                            }
                        }
                    }
                }
            }
            // X-axis labels
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One label column per value, each barWidth wide, so it lines up with the bar
                // slots above; weekdays and dates are read at the same position.
                values.forEachIndexed { index, _ ->
                    Column(
                        modifier = Modifier.width(barWidth),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        // Top line: the day or month name, or the shared word for week columns.
                        Text(
                            modifier = Modifier
                                .width(barWidth)
                                .padding(0.dp),
                            text = weekdays[index],// Use the index to get the corresponding label

                            color = Color(0xFFD1D1D1),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 12.sp,
                        )
                        // Second line: the date, the year or the week-start Sunday, in smaller
                        // grey text.
                        Text(
                            modifier = Modifier
                                .width(barWidth)
                                .padding(0.dp),
                            text = dates[index],
                            color = Color.Gray,
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 12.sp,
                        )
                    }

                }
            }
        }
    }
}

/**
 * Mixed data with one large negative value, which triggers the 20/100 split; labels show as
 * percentages without rounding.
 */
@Composable
@Preview(showSystemUi = true,  backgroundColor = 0xFFF1F5F9)
fun PreviewDatedBarGraphLabeledPartialV2() {
    // Create currentDate as LocalDateTime (most recent entry)
    val currentDate = LocalDateTime.now()



    // Seven colours, one per value, since the graph reads colors by value position.
    val colors = listOf(
        Color(0xFFFF6347), // tomato
        Color(0xFFDEB887), // burlywood
        Color(0xFFFFA500), // orange
        Color(0xFFADFF2F), // green yellow
        Color(0xFF9ACD32), // yellow green
        Color(0xFF32CD32), // lime green
        Color(0xFF228B22), // forest green
    )
    
    // -85.3 is the only negative and becomes minValue; 11.9 is above 10 and becomes maxValue.
    val sampleValues = listOf(8.0, 9.1, 1.5, 11.9, 6.4, -85.3, 7.1)

    // maxOf and minOf keep the scale at least 10 above and 2 below the line even when the data is
    // smaller.
    DatedBarGraphV2(
        currentDate = currentDate,
        roundValuesToInt = false,
        values = sampleValues,
        colors = colors,
        displayAsPercent = true,
        maxValue = maxOf(10.0, sampleValues.maxOrNull() ?: 0.0),
        minValue = minOf(-2.0, sampleValues.minOrNull() ?: 0.0),
        trendLabelColor = Color.Black,
        trendTimeframe = TrendTabTimeframe.DAY,
        showValueLabels = true
    )
}

@Composable
@Preview(showSystemUi = true,  backgroundColor = 0xFFF1F5F9)
fun PreviewDatedBarGraphLabeledPartialV2_null() {
    // Create currentDate as LocalDateTime (most recent entry)
    val currentDate = LocalDateTime.now()



    val colors = listOf(
        Color(0xFFFF6347), // tomato
        Color(0xFFDEB887), // burlywood
        Color(0xFFFFA500), // orange
        Color(0xFFADFF2F), // green yellow
        Color(0xFF9ACD32), // yellow green
        Color(0xFF32CD32), // lime green
        Color(0xFF228B22), // forest green
    )
    
    // Mostly zeros, which draw as 3dp unlabelled stubs. 17.0 sets maxValue and -1.0 stays within
    // the -2 floor, so the split is about 107.4dp above and 12.6dp below.
    val sampleValues = MutableList<Double>(7) { 0.0 }
    sampleValues[4] = 3.3
    sampleValues[5] = -1.0
    sampleValues[6] = 17.0

    // Rounding is on, so 3.3 shows as "3" above its short bar and 17.0 shows as "17" inside its
    // full-height bar.
    DatedBarGraphV2(
        currentDate = currentDate,
        roundValuesToInt = true,
        values = sampleValues,
        colors = colors,
        displayAsPercent = false,
        maxValue = maxOf(10.0, sampleValues.maxOrNull() ?: 0.0),
        minValue = minOf(-2.0, sampleValues.minOrNull() ?: 0.0),
        trendLabelColor = Color.Black,
        trendTimeframe = TrendTabTimeframe.DAY,
        showValueLabels = true
    )
}

@Composable
@Preview(showSystemUi = true,  backgroundColor = 0xFFF1F5F9)
fun PreviewDatedBarGraphLabeledPartialV2_week() {
    // Create currentDate as LocalDateTime (most recent entry)
    val currentDate = LocalDateTime.now()



    val colors = listOf(
        Color(0xFFFF6347), // tomato
        Color(0xFFDEB887), // burlywood
        Color(0xFFFFA500), // orange
        Color(0xFFADFF2F), // green yellow
        Color(0xFF9ACD32), // yellow green
        Color(0xFF32CD32), // lime green
        Color(0xFF228B22), // forest green
    )

    // Same data as the daily preview, so only the label rows differ.
    val sampleValues = MutableList<Double>(7) { 0.0 }
    sampleValues[4] = 3.3
    sampleValues[5] = -1.0
    sampleValues[6] = 17.0

    // WEEK falls through to the repeated "Week" label and the week-start Sunday dates.
    DatedBarGraphV2(
        currentDate = currentDate,
        roundValuesToInt = true,
        values = sampleValues,
        colors = colors,
        displayAsPercent = false,
        maxValue = maxOf(10.0, sampleValues.maxOrNull() ?: 0.0),
        minValue = minOf(-2.0, sampleValues.minOrNull() ?: 0.0),
        trendLabelColor = Color.Black,
        trendTimeframe = TrendTabTimeframe.WEEK,
        showValueLabels = true
    )
}

@Composable
@Preview(showSystemUi = true,  backgroundColor = 0xFFF1F5F9)
fun PreviewDatedBarGraphLabeledPartialV2_month() {
    // Create currentDate as LocalDateTime (most recent entry)
    val currentDate = LocalDateTime.now()



    val colors = listOf(
        Color(0xFFFF6347), // tomato
        Color(0xFFDEB887), // burlywood
        Color(0xFFFFA500), // orange
        Color(0xFFADFF2F), // green yellow
        Color(0xFF9ACD32), // yellow green
        Color(0xFF32CD32), // lime green
        Color(0xFF228B22), // forest green
    )

    // Same data again, for the monthly labels.
    val sampleValues = MutableList<Double>(7) { 0.0 }
    sampleValues[4] = 3.3
    sampleValues[5] = -1.0
    sampleValues[6] = 17.0

    // MONTH gives three-letter month names with each month's year beneath.
    DatedBarGraphV2(
        currentDate = currentDate,
        roundValuesToInt = true,
        values = sampleValues,
        colors = colors,
        displayAsPercent = false,
        maxValue = maxOf(10.0, sampleValues.maxOrNull() ?: 0.0),
        minValue = minOf(-2.0, sampleValues.minOrNull() ?: 0.0),
        trendLabelColor = Color.Black,
        trendTimeframe = TrendTabTimeframe.MONTH,
        showValueLabels = true
    )
}
