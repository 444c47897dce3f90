package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.MutableState

// Switches the page into calendar mode.
class OpenCalendarFourth(private val calendarMode: MutableState<Boolean>) : () -> Unit {
    /**
     * Only ever sets true, so repeated calls change nothing.
     */
    override fun invoke() {
        calendarMode.value = true
    }
}
