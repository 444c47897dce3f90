/*
 * Draws one month of a calendar in Compose. It shows the month name, then one row of seven cells
 * per week. Each day cell can be tapped and gets a filled circle when sleep data exists for that
 * day. MonthSleepData supplies the month, year, endDay, startDayOfWeek and sleepDataDays, and
 * startDayOfWeek decides which column day 1 falls in. Cells before day 1 or after endDay stay
 * empty, and a tap reports the day, month and year through onClick.
 */
package io.garriren.sleepwatch.view.pages.today

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.SkyBlue
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun CalendarMonthView(
    onClick: (date: Int, month: Int, year: Int) -> Unit,
    monthSleepData: MonthSleepData
) {

    // Month.of accepts only 1 to 12 and throws DateTimeException for anything else, and the full
    // name follows the device's default locale.
    val monthName = Month.of(monthSleepData.month).getDisplayName(
        TextStyle.FULL,
        Locale.getDefault()
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding on an empty Spacer applies to both sides, so this reserves about 48dp of blank
        // space above the month name.
        Spacer(modifier = Modifier.padding(24.dp))
        Text(
            text = monthName,
            modifier = Modifier.padding(16.dp),
            color = Color.White
        )

        // Each row is one week of 7 days; the number of rows is calculated.
        val rows = (monthSleepData.endDay + monthSleepData.startDayOfWeek - 2) / 7 + 1
        // The row count covers the leading blank cells (startDayOfWeek - 1) plus endDay, rounded
        // up to whole weeks. For example, endDay 31 and startDayOfWeek 3 give 32 / 7 + 1 = 5 rows
        // for 33 cells.
        repeat(rows) { row ->
            Column(modifier = Modifier.fillMaxWidth()) {

                Row(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    repeat(7) {
                        // Turns the cell position into a day number. With startDayOfWeek 3, the
                        // first three cells of row 0 give -1, 0 and 1, so day 1 lands in the third
                        // column and values outside 1..endDay mark blank cells.
                        val day = row * 7 + it - monthSleepData.startDayOfWeek + 2
                        // The index day - 2 + 1 is day - 1, the zero-based position of that day in
                        // the list. Blank cells give an index below zero or past the end, so
                        // getOrNull returns null and hasData is false; a null entry also counts as
                        // no data.
                        val hasData: Boolean =
                            monthSleepData.sleepDataDays.getOrNull(day - 2 + 1) != null
                        if (hasData)
                            Log.d(
                                "MonthList",
                                "Month: " + monthName + " row " + row + " Sleep Data Day" + day
                            )
                        if (day in 1..monthSleepData.endDay) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = 4.dp)
                                    .clickable {
                                        onClick(day, monthSleepData.month, monthSleepData.year)
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {


                                // Box draws its children in order, so the 28dp circle is placed
                                // behind the day number drawn after it.
                                if (hasData) {
                                    Spacer(
                                        modifier = Modifier
                                            .size(28.dp)
                                            .background(SkyBlue, shape = CircleShape)
                                            .align(Alignment.Center)
                                    )
                                }
                                Text(
                                    text = day.toString(),
                                    modifier = Modifier.align(alignment = Alignment.Center),
                                    color = Color.White,
                                    textAlign = TextAlign.Center
                                )

                            }
                        } else {
                            // This empty cell gets the same weight as a day cell, which keeps all
                            // seven columns the same width so the days line up from week to week.
                            Box(
                                modifier = Modifier
                                    .weight(
                                        weight = 1f
                                    )
                            )

                        }
                    }
                }
                // A faint divider closes every week row, including the last one.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    color = Color.LightGray.copy(alpha = 0.2f)
                )
            }
        }
        Spacer(modifier = Modifier.padding(24.dp))
    }
}
