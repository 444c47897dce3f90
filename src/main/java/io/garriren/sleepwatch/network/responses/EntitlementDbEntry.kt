/*
 * Realm-persisted record pairing an entitlement name with its expiry string.
 */
package io.garriren.sleepwatch.network.responses

import io.realm.kotlin.types.RealmObject

class EntitlementDbEntry : RealmObject {
    var name : String? = null
    var expires : String? = null
}
