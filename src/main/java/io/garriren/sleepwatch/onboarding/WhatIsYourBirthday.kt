/*
 * Jetpack Compose onboarding screen where the user picks a birth month, day and year on three
 * spinners and then either continues or is told they are too young. An optional incoming timestamp
 * is parsed into list indices that seed the remembered month, day and year state. The spinners
 * write the chosen indices back into that state. On "next", the indices are turned back into a
 * calendar date: month index + 1, day index + 1, year index + 1900. From that date the code
 * derives a formatted string and an age, then either calls the callback or raises the
 * age-restriction card.
 */
package io.garriren.sleepwatch.onboarding

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import io.garriren.sleepwatch.view.components.SleepSpinner

import java.time.LocalDateTime
import java.time.Month
import java.time.Period
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * birthday is either empty or a timestamp in the pattern parsed below. onClickContinue receives
 * the chosen date at midnight, formatted in that same pattern, and the age in whole years. Because
 * the spinner state is created inside remember, birthday only seeds it on the first composition.
 */
@Composable
fun WhatIsYourBirthday(
    birthday: String,
    onClickContinue: (String, Int) -> Unit
) {
    Log.d("Birthday", birthday)
    // A linkedMapOf keeps insertion order, so position i in keys or values is month i + 1. The
    // month spinner's index is that position.
    val monthMap = remember {
        mutableStateOf(
            linkedMapOf(
                "January" to 1,
                "February" to 2,
                "March" to 3,
                "April" to 4,
                "May" to 5,
                "June" to 6,
                "July" to 7,
                "August" to 8,
                "September" to 9,
                "October" to 10,
                "November" to 11,
                "December" to 12
            )
        )
    }
    // Index i holds day i + 1, so the day index is always the day of month minus one.
    val days = remember {
        mutableStateOf(
            listOf(
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                "19",
                "20",
                "21",
                "22",
                "23",
                "24",
                "25",
                "26",
                "27",
                "28",
                "29",
                "30",
                "31"
            )
        )
    }
    // until excludes 2024, giving years 1900 to 2023 (124 entries) where index = year - 1900; for
    // example, index 80 is 1980.
    val years = remember {
        val range: List<String> = (1900 until 2024).map { i ->
            i.toString()
        }
        mutableStateOf<List<String>>(range)
    }
    // Each branch of the if below assigns these exactly once, which lets them stay val.
    val fbMonth: Int?
    val fbDay: Int?
    val fbYear: Int?

    // The format of Birthday string: yyyy-MM-dd'T'HH:mm:ss'Z'
    if (birthday.isNotEmpty()) {
        // The quotes make T and Z literals, so the trailing Z is matched but no zone is applied. A
        // string that does not match this pattern makes parse throw.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val dateTime = LocalDateTime.parse(birthday, formatter)

        // A birth year outside 1900 to 2023 gives -1 and falls back to index 0, that is 1900. For
        // example, 2024 ends up as 1900.
        val tempYear = years.value.indexOf(dateTime.year.toString())
        fbYear = if (tempYear != -1) tempYear else 0
        // monthValue is always 1 to 12 and every value is in the map, so this is 0 to 11; March
        // (3) gives index 2.
        fbMonth = monthMap.value.values.indexOf(dateTime.monthValue)
        // dayOfMonth is 1 to 31, always present in days; the 15th gives index 14.
        fbDay = days.value.indexOf(dateTime.dayOfMonth.toString())
    } else {
        fbYear = null
        fbMonth = null
        fbDay = null
    }
    // Without a parsed birthday the defaults are index 0 (January), index 0 ("1") and index 80
    // (1980).
    val month = remember {
        mutableStateOf(if (fbMonth != null) fbMonth else 0)
    }
    val day = remember {
        mutableStateOf(if (fbDay != null) fbDay else 0)
    }
    val year = remember {
        mutableStateOf(if (fbYear != null) fbYear else 80)
    }
    val coroutineScope = rememberCoroutineScope()
    // Controls the age-restriction card drawn over the column; it is set on a failed age check and
    // cleared by the card's button.
    val showOfflineDialog = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.background
            )
            .fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.what_is_your_birthday),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 24.dp, 16.dp, 30.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
                // With the Row's weight 2f and the lower spacer's 2f, leftover height is split
                // 1:2:2 between this gap, the spinners and the gap above the button.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.weight(2f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Keys come out in insertion order, so the labels line up with the indices
                    // stored in month.
                    val monthArr = monthMap.value.keys.toList()
                    // Selection is tracked through onSelectIndex, which stores the picked index
                    // into month. The lambda is remembered against the state object, so the same
                    // instance is reused across recompositions.
                    SleepSpinner(
                        currentIndex = month.value,
                        valueList = monthArr,
                        onSelect = {
                        },
                        modifier = Modifier
                            .weight(3f)
                            .padding(start = 8.dp, end = 4.dp),
                        onSelectIndex = remember(month) {
                            {
                                month.value = it
                            }
                        }
                    )
                    SleepSpinner(
                        currentIndex = day.value,
                        valueList = days.value,
                        onSelect = {
                        },
                        modifier = Modifier
                            .weight(2f)
                            .padding(start = 4.dp, end = 4.dp),
                        onSelectIndex = remember(day) {
                            {
                                day.value = it
                            }
                        }
                    )
                    SleepSpinner(
                        currentIndex = year.value,
                        valueList = years.value,
                        onSelect = {
                        },
                        modifier = Modifier
                            .weight(3f)
                            .padding(start = 4.dp, end = 8.dp),
                        onSelectIndex = remember(year) {
                            {
                                year.value = it
                            }
                        }
                    )
                }
                Spacer(
                    modifier = Modifier
                        .weight(2f)
                )
                // The click lambda is remembered against the states and the callback, so it is
                // rebuilt only if one of those objects changes. It reads the current .value of
                // each state at click time.
                OutlinedSleepButton(
                    text = stringResource(R.string.next),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(0.7f)
                        .padding(16.dp, 24.dp, 16.dp, 46.dp),
                    onClick = remember(year, month, day, onClickContinue, showOfflineDialog) {
                        {
                            // Clamp the chosen day to the length of the chosen month
                            val birthYearMonth = YearMonth.of(year.value + 1900, month.value + 1)
                            // The day index can exceed the month's length, so it is capped first.
                            // For example, month index 1, day index 30 and year index 123 give
                            // February 2023 with 28 days, so the date becomes 2023-02-28 at
                            // midnight rather than an invalid February 31.
                            val now = LocalDateTime.of(year.value + 1900, Month.of(month.value + 1), (day.value + 1).coerceAtMost(birthYearMonth.lengthOfMonth()), 0, 0, 0)
                            val dt =LocalDateTime.now()
                            // Period.between counts completed years between the birth date and
                            // today's local date. Someone born 2008-06-15 is 15 on 2024-06-14 and
                            // 16 on 2024-06-15.
                            val period = Period.between(now.toLocalDate(), dt.toLocalDate())
                            val age = period.years

                            val formatter =
                                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                            // This uses the same pattern the birthday parameter is parsed with, so
                            // the result can be fed back in. 1980-01-01 becomes
                            // "1980-01-01T00:00:00Z".
                            val formatCreated = now.format(formatter)
                            // age restriction should be 16
                            if (age >= 16) {
                                // This is reached only when the age is at least 16; otherwise the
                                // callback is not called.
                                onClickContinue(formatCreated, age)
                            } else {
                                // Showing the card leaves the spinner selections untouched, so the
                                // user can adjust and press next again.
                                showOfflineDialog.value = true
                            }
                            Log.d("Birthday", now.toString())
                        }
                    }
                )
            }

            // The card is placed after the column inside the Box and aligned to Center, so it is
            // drawn on top of the spinners and button.
            if (showOfflineDialog.value){
                Card(
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    backgroundColor = AlmostSleepBlack

                ) {
                    Column(
                        modifier = Modifier
                            .padding(22.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        MaterialText(
                            text = "Age Restriction",
                            modifier = Modifier
                                .padding(4.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        MaterialText(
                            text = "SleepWatch users are required to be at least 16 years old.",
                            modifier = Modifier.padding(16.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            )
                        Button(
                            onClick = remember(showOfflineDialog) {
                                {
                                    // Clearing the flag removes the card on the next
                                    // recomposition; nothing else is reset.
                                    showOfflineDialog.value = false
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = SleepBlack
                            )
                        ) {
                            Text(
                                color = Color.White,
                                text = "Continue",
                            )
                        }
                    }
                }
            }
        }

    }

}

/**
 * An empty birthday exercises the default path, so the preview opens on January 1, 1980.
 */
@DevicePreviews
@Composable
fun WhatIsYourBirthdayPreview() {
    SleepWatchTheme {
        WhatIsYourBirthday(
            birthday = "",
            onClickContinue =  { _, _ ->

            }
        )
    }
}
