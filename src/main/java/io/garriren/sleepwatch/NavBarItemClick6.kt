/*
 * Click handler for tab index 0: if that tab is not the one captured as selected, it selects index
 * 0 and calls navigate with route "today".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick6(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // With a captured index of 0, the click changes nothing and calls neither the setter nor
        // navigate.
        if (selectedTabItemIndex != 0) {
            setSelectedTabIndex(0)
            navigate(mainNavController, "today")
        }
    }
}
