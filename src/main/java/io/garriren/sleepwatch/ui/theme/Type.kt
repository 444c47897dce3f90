package io.garriren.sleepwatch.ui.theme

import androidx.compose.material3.Typography

/**
 * The app's text styles: Material 3's defaults, given to SleepWatchTheme.
 */
val typography = Typography()
