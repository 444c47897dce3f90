package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Waits for further taps: three or more count as a triple click, a lone tap as a click.
internal suspend fun responsiveRightTextTapSequence(onTripleClick: () -> Unit, onClick: () -> Unit, tapCount: MutableState<Int>) {
    // A count below the one seen at start means a later series has begun; this sequence then stands down.
    val startCount = tapCount.value
    // Gives further taps 300 ms to land; three or more taps by then count as a triple click, which
    // resets the count at once.
    delay(300)
    if (tapCount.value < startCount) return
    if (tapCount.value >= 3) {
        onTripleClick()
        tapCount.value = 0
        return
    }
    // After 550 ms in all, a count still at 1 means a single click; exactly two taps fire neither
    // callback.
    delay(250)
    if (tapCount.value < startCount) return
    if (tapCount.value == 1) {
        onClick()
    }
    // Reset so the next tap starts counting from zero.
    tapCount.value = 0
}
