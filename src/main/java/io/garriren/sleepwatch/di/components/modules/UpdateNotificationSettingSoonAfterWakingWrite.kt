/*
 * Sets the soon-after-waking flag on the first NotificationSettingDbEntry inside a realm write; if
 * no such entry exists, nothing is created and the value is not stored.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateNotificationSettingSoonAfterWakingWrite(private val enabled: Boolean) :
    (MutableRealm) -> Unit {
    override fun invoke(write: MutableRealm) {
        // TRUEPREDICATE matches every entry, so this takes whichever one the query returns first.
        val settings = write.query<NotificationSettingDbEntry>("TRUEPREDICATE").first().find()
        if (settings != null) {
            settings.soonAfterWaking = enabled
            write.copyToRealm(settings)
        }
    }
}
