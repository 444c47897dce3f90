/*
 * Click handler for tab index 4: if that tab is not the one captured as selected, it selects index
 * 4 and calls navigate with route "more".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick5(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // The index is compared with the value captured at construction, not with current state.
        if (selectedTabItemIndex != 4) {
            setSelectedTabIndex(4)
            navigate(mainNavController, "more")
        }
    }
}
