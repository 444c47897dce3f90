package io.garriren.sleepwatch

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 20 ms of the app's time: its work idled, and the main looper's clock run as a device's runs (the app's delays on the main thread). */
fun ComposeTestRule.step() {
    waitForIdle()
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** Steps the app until [condition] holds; after [seconds], fails with what the screen shows. */
fun ComposeTestRule.stepUntil(what: String, seconds: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what\n" + runCatching { onRoot().printToString(Int.MAX_VALUE) }.getOrDefault("") }
        step()
    }
}
