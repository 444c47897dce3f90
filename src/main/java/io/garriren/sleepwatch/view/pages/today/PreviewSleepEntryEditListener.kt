/*
 * Accepts a nullable SleepInfoDbEntry, so null is allowed, and the call does nothing either way.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object PreviewSleepEntryEditListener : (SleepInfoDbEntry?) -> Unit {
    override fun invoke(sleepEntry: SleepInfoDbEntry?) {}
}
