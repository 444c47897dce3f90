/*
 * Click handler for tab index 3: if that tab is not the one captured as selected, it selects index
 * 3 and calls navigate with route "trends".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick9(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // If 3 is captured, neither the index setter nor navigate is called.
        if (selectedTabItemIndex != 3) {
            setSelectedTabIndex(3)
            navigate(mainNavController, "trends")
        }
    }
}
