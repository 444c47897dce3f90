/*
 * Exposes the userConfirmed flag of a SleepInfoDbEntry, whose signature names a boxed, nullable
 * Boolean getter.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.userConfirmed] used by Realm's field metadata. */
internal object UserConfirmedProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "userConfirmed",
    "getUserConfirmed()Ljava/lang/Boolean;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).userConfirmed

    /**
     * Unlike displayableInUI, this flag accepts null, so it can hold a third, unset state.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).userConfirmed = value as Boolean?
    }
}
