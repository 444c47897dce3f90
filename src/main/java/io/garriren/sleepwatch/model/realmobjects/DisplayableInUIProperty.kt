/*
 * Exposes the displayableInUI flag of a SleepInfoDbEntry as a property reference whose signature
 * names a primitive boolean getter.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.displayableInUI] used by Realm's field metadata. */
internal object DisplayableInUIProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "displayableInUI",
    "getDisplayableInUI()Z",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).displayableInUI

    /**
     * The value must be a non-null Boolean; any other value, null included, makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).displayableInUI = value as Boolean
    }
}
