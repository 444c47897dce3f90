/*
 * Realm write block, usable anywhere a (MutableRealm) -> Unit is expected, that sets
 * soonBeforeSleep on the first stored NotificationSettingDbEntry.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.realm.kotlin.MutableRealm

internal class UpdateNotificationSettingSoonBeforeSleepBlock(
    private val enabled: Boolean,
) : (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        val existing =
            writeBlocking.query(
                NotificationSettingDbEntry::class,
                "TRUEPREDICATE",
            ).first()
                .find()
        // With no stored entry nothing is created, so the flag change is silently dropped.
        if (existing != null) {
            existing.soonBeforeSleep = enabled
            writeBlocking.copyToRealm(existing)
        }
    }
}
