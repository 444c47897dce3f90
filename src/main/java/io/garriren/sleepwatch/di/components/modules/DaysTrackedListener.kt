/*
 * Function object that stores each tracked-days count it receives into repo.numberOfDaysTracked.
 */
package io.garriren.sleepwatch.di.components.modules

class DaysTrackedListener(private val repo : NetworkRepoImpl) : (Int) -> Unit{
    override fun invoke(p1: Int) {
        repo.numberOfDaysTracked.value = p1
    }
}
