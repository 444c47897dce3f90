/*
 * Creates a newly constructed notification settings entry only when no such entry is stored.
 * Otherwise it logs and writes nothing, so repeated runs add no second entry.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.NotificationSettingDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

object NotificationSettingsInitBlock : (MutableRealm) -> Any? {
    override fun invoke(writeBlocking: MutableRealm): Any? =
        if (
            writeBlocking.query<NotificationSettingDbEntry>("TRUEPREDICATE")
                .first()
                .find() != null
        )
            Log.d("Realm", "Attempting to overwrite notification settings")
        else writeBlocking.copyToRealm(NotificationSettingDbEntry())
}
