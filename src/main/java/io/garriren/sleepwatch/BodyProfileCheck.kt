/*
 * Exposes the network repository's suspending body-profile check as a callable.
 */
package io.garriren.sleepwatch

internal class BodyProfileCheck(
    private val activity: MainActivity
) {

    suspend operator fun invoke(): Boolean {
        return activity.networkRepo.checkBodyProfile()
    }

}
