/*
 * Receives a premium flag and stores it in the repository's isPremiumState.
 */
package io.garriren.sleepwatch.di.components.modules

class EntitlementsUpdateListener(private val networkRepo: NetworkRepoImpl): (Boolean) -> Unit {

    override fun invoke(isPremium: Boolean) {
        networkRepo.isPremiumState.value = isPremium
    }
}
