/*
 * Click handler for tab index 1: if that tab is not the one captured as selected, it selects index
 * 1 and calls navigate with route "updates".
 */
package io.garriren.sleepwatch

import androidx.navigation.NavController

internal class NavBarItemClick7(
    private val selectedTabItemIndex: Int,
    private val setSelectedTabIndex: (Int) -> Unit,
    private val mainNavController: NavController,
) : () -> Unit {
    override fun invoke() {
        selectTab()
    }

    private fun selectTab() {
        // The index is updated before navigate runs, and both are skipped when 1 is captured.
        if (selectedTabItemIndex != 1) {
            setSelectedTabIndex(1)
            navigate(mainNavController, "updates")
        }
    }
}
