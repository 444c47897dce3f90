/*
 * Returns a lambda that reads the days-of-week page count state on every call.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.MutableState

internal fun DaysOfWeekPageCount(dayOfWeekPagerTotalPages: MutableState<Int>): () -> Int =
    {
        dayOfWeekPagerTotalPages.value
    }
