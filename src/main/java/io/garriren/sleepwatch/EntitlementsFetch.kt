/*
 * Callable that starts the network repository's entitlements request and returns nothing.
 */
package io.garriren.sleepwatch

internal class EntitlementsFetch(
    private val activity: MainActivity
) {

    operator fun invoke() {
        activity.networkRepo.getEntitlements()
    }

}
