/*
 * Callback that takes a record count and stores it in the repository's numberOfDaysTracked value.
 */
package io.garriren.sleepwatch.di.components.modules

internal class NumberOfDaysTrackedSetter(private val repo: NetworkRepoImpl) : (Int) -> Unit {
    override fun invoke(numberOfRecords: Int) {
        repo.numberOfDaysTracked.value = numberOfRecords
    }
}
