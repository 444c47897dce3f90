/*
 * Tells whether the device is offline by asking MainActivity's network repository.
 */
package io.garriren.sleepwatch

class IsOfflineAction(private val mainActivity: MainActivity) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return mainActivity.networkRepo.isOffline()
    }
}
