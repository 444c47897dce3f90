package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.lazy.LazyListState

// Returns the index of the first visible item in the calendar list.
class FirstVisibleItemIndex(private val calListState: LazyListState) : () -> Int {
    override fun invoke(): Int {
        // Reads the state on each call, so the value is current at invocation.
        return calListState.firstVisibleItemIndex
    }
}
