/*
 * Reads the epoch-seconds onboarding time from the first stored app state. When it is present, it
 * is converted to the device's default zone and written into the shared reference.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.AppState
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref

// Sets when the user completed onboarding, if that time has been recorded
class OnboardingCompletedDateBlock(
    private val zonedDateTime: Ref.ObjectRef<ZonedDateTime>
) : (MutableRealm) -> Unit? {
    /**
     * If no app state exists or the time is null, the reference keeps its earlier value.
     */
    override fun invoke(writeBlocking: MutableRealm) =
        writeBlocking.query<AppState>("TRUEPREDICATE").first().find()?.onboardDoneUtcSec?.let {
            zonedDateTime.element =
                ZonedDateTime.ofInstant(
                    Instant.ofEpochSecond(it),
                    ZoneId.systemDefault()
                )
        }
}
