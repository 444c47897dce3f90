/*
 * Click handler for tab index 2: if that tab is not the one captured as selected, it selects index
 * 2 and calls navigate with route "track".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick8(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // The captured index is fixed at construction, so the check uses that value rather than
        // current state.
        if (selectedTabItemIndex != 2) {
            setSelectedTabIndex(2)
            navigate(mainNavController, "track")
        }
    }
}
