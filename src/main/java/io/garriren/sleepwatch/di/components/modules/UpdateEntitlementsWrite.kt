/*
 * Replaces every stored EntitlementDbEntry with the entitlements from a server response, then
 * reports premium status through a callback. Deleting comes before inserting, so no stale
 * entitlement remains alongside the new ones; premium is true when the repository accepts any
 * single entitlement's name and expiry.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.network.responses.EntitlementDbEntry
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateEntitlementsWrite
    (
    private val entitlementResponse: EntitlementsResponse,
    private val updateIsPremiumCallback: (Boolean) -> Unit,
    private val repo: RealmRepoImpl,
) : (MutableRealm) -> Unit {
    override fun invoke(write: MutableRealm) {
        // Replace all stored entitlements with the ones from the response.
        val results =
            write.query<EntitlementDbEntry>().find()
        write.delete(results)

        entitlementResponse.entitlements.forEach {
            val expires = it.expires
            val entitlementDbEntry = EntitlementDbEntry()
            entitlementDbEntry.name = it.name
            entitlementDbEntry.expires = expires
            write.copyToRealm(entitlementDbEntry)
        }

        // This local shadows the constructor property of the same name; an empty entitlements list
        // gives false.
        val entitlementResponse = entitlementResponse.entitlements.any {
            repo.entitlementShouldGrantPremiumStatus(it.name, it.expires)
        }
        updateIsPremiumCallback(entitlementResponse)
    }
}
