/*
 * Passes the entitlements body to realmRepo, together with a listener that writes the reported
 * premium flag to isPremiumState.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.network.responses.EntitlementsResponse

suspend fun NetworkRepoImpl.updateEntitlementsCoroutine(body: EntitlementsResponse) {
    realmRepo.updateEntitlements(body, EntitlementsUpdateListener(networkRepo = this))
}
