/*
 * Function object that writes each received premium flag into repo.isPremiumState.
 */
package io.garriren.sleepwatch.di.components.modules

class PremiumStateListener(private val repo : NetworkRepoImpl) : (Boolean) -> Unit{
    override fun invoke(p1: Boolean) {
        repo.isPremiumState.value = p1
    }
}
