/*
 * Takes a LocalDateTime and an optional sleep entry; null is accepted, and neither argument is
 * read.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import java.time.LocalDateTime

internal object PreviewTimeListener : (LocalDateTime, SleepInfoDbEntry?) -> Unit {
    override fun invoke(
        time: LocalDateTime,
        sleepEntry: SleepInfoDbEntry?,
    ) {
    }
}
