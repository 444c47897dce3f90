package io.garriren.sleepwatch.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The app is dark only: pages draw on colorScheme.background, which is SleepBlack.
 */
private val SleepWatchColorScheme = darkColorScheme(
    primary = SleepLavender,
    secondary = MintCyan,
    background = SleepBlack,
    surface = SleepBlack,
    primaryContainer = Purple40, // selected option cards, unselected option icons, the active pager dot: apart from surfaceVariant
    surfaceVariant = AlmostSleepBlack,
)

@Composable
fun SleepWatchTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = SleepWatchColorScheme,
        typography = typography,
        content = content
    )
}

/**
 * Sets the system navigation bar's colour after each composition of the calling page.
 */
@Composable
fun ChangeNavigationBarColor(color: Color) {
    val systemUiController = rememberSystemUiController()
    SideEffect { systemUiController.setNavigationBarColor(color) }
}
