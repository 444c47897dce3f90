/*
 * Records onboarding completion as the given date's epoch seconds on the first AppState found,
 * creating a new AppState when none exists; a null date stores null.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.AppState
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.time.ZonedDateTime

internal class SetOnboardingCompletedDateWrite(private val date: ZonedDateTime?) :
    (MutableRealm) -> Any {
    override fun invoke(write: MutableRealm): Any {
        val appState = write.query<AppState>("TRUEPREDICATE").first().find()
        // The return type is Any because the update branch yields Unit, while the create branch
        // yields the result of copyToRealm for the new AppState.
        return if (appState != null) {
            appState.onboardDoneUtcSec = date?.toEpochSecond()
            Unit
        } else {
            val newAppState = AppState()
            newAppState.onboardDoneUtcSec = date?.toEpochSecond()
            write.copyToRealm(newAppState)
        }
    }
}
