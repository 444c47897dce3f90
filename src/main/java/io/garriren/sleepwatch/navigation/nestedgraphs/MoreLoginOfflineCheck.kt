package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM

/**
 * Check if the app is offline
 */
class MoreLoginOfflineCheck(
    private val loginVM: MoreLoginVM
): () -> Boolean {
    /**
     * Asks the login view model on every call; the result is never cached.
     */
    override fun invoke(): Boolean {
        return loginVM.isOffline()
    }
}
