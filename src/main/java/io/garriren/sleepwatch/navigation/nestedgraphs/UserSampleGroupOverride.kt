/*
 * Passes a user sample group and an enabled flag straight to
 * MainViewModel.overrideUserSampleAssignment, so a screen can change group assignment through a
 * two-argument function.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.util.UserSampleGroup
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Override user sample assignment
 */
class UserSampleGroupOverride(
    private val mainViewModel: MainViewModel
): (UserSampleGroup, Boolean) -> Unit {
    override fun invoke(userSampleGroup: UserSampleGroup, enabled: Boolean) {
        mainViewModel.overrideUserSampleAssignment(userSampleGroup, enabled)
    }
}
