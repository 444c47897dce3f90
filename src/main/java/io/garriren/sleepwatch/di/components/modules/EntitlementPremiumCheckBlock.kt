/*
 * Reports premium status through the callback: true when any stored entitlement passes the
 * repository's name-and-expiry check, and false when none does or none is stored.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.network.responses.EntitlementDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class EntitlementPremiumCheckBlock(
    private val setIsPremiumStatus: (Boolean) -> Unit,
    private val repo: RealmRepoImpl
): (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        // Called exactly once per invocation.
        setIsPremiumStatus(
            writeBlocking.query<EntitlementDbEntry>().find().any { entitlement ->
                repo.entitlementShouldGrantPremiumStatus(
                    entitlement.name,
                    entitlement.expires
                )
            }
        )
    }
}
