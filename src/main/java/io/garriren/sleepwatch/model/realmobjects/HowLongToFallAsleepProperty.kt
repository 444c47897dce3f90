/*
 * Exposes the optional howLongToFallAsleep number of a SleepInfoDbEntry for get and set through
 * one shared reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.howLongToFallAsleep] used by Realm's field metadata. */
internal object HowLongToFallAsleepProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "howLongToFallAsleep",
    "getHowLongToFallAsleep()Ljava/lang/Double;",
    0
) {
    /**
     * Any receiver that is not a SleepInfoDbEntry throws ClassCastException here.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).howLongToFallAsleep

    /**
     * Null is accepted and stored as is; a value that is not a Double throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).howLongToFallAsleep = value as Double?
    }
}
