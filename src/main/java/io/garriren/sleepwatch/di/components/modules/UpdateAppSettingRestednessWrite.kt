/*
 * Sets the restedness flag on the first SettingsState found inside a realm write; when no
 * SettingsState exists, nothing is created and the value is not stored.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.SettingsState
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateAppSettingRestednessWrite(private val enabled: Boolean) :
    (MutableRealm) -> Unit {

    override fun invoke(write: MutableRealm) {
        // TRUEPREDICATE matches every SettingsState, so this takes whichever one the query returns
        // first.
        val settings = write.query<SettingsState>("TRUEPREDICATE").first().find()
        if (settings != null) {
            settings.restedness = enabled
            write.copyToRealm(settings)
        }
    }
}
