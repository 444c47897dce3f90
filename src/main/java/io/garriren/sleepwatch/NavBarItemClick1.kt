/*
 * Click handler for tab index 0: if that tab is not the one captured as selected, it selects index
 * 0 and calls navigate with route "home".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick1(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // The index is the value captured at construction, not one read at click time.
        if (selectedTabItemIndex != 0) {
            setSelectedTabIndex(0)
            navigate(mainNavController, "home")
        }
    }
}
