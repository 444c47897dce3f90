package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/**
 * Creates the settings entry in the DB unless one already exists
 */
object AppSettingsInitBlock : (MutableRealm) -> Any? {
    /**
     * If settings already exist, nothing is written and the result is Log.d's int. Otherwise the
     * managed copy is returned.
     */
    override fun invoke(writeBlocking: MutableRealm) =
        if (writeBlocking.query<SettingsState>("TRUEPREDICATE").first().find() != null)
            Log.d("Realm", "Attempting to overwrite settings")
        else writeBlocking.copyToRealm(SettingsState())
}
