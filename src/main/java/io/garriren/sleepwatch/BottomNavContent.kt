/*
 * Renders the bottom navigation bar through NavBar from the values held here, unless hiding was
 * requested. The selected tab index and the ready-to-sleep flag live in shared Compose state, so
 * reading them in Content subscribes it to their changes.
 */
package io.garriren.sleepwatch

import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

internal class BottomNavContent(
    private val hideBottomNav: Boolean,
    private val trendsTabActivated: Boolean,
    private val iconColors: NavigationBarItemColors,
    private val selectedTabItemIndex: MutableIntState,
    private val mainNavController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val showReadyToSleep: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Returning before NavBar means nothing is composed for the bar while it is hidden.
        if (hideBottomNav) return

        NavBar(
            trendTabActivated = trendsTabActivated,
            selectedTabItemIndex = selectedTabItemIndex.intValue,
            iconColors = iconColors,
            setSelectedTabIndex = { selectedTabItemIndex.intValue = it },
            mainNavController = mainNavController,
            showReadyToSleep = showReadyToSleep.value,
            mainViewModel = mainViewModel,
        )
    }
}
