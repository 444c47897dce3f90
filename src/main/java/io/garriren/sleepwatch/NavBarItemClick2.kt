/*
 * Click handler for tab index 1: if that tab is not the one captured as selected, it selects index
 * 1 and calls navigate with route "today".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick2(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // The index is set before navigate is called, and both are skipped if 1 is captured.
        if (selectedTabItemIndex != 1) {
            setSelectedTabIndex(1)
            navigate(mainNavController, "today")
        }
    }
}
