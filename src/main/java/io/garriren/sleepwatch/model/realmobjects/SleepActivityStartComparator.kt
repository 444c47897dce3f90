package io.garriren.sleepwatch.model.realmobjects

import java.util.Comparator

/** Orders sleep activity samples by their start. */
public class SleepActivityStartComparator<T> : Comparator<SleepActivitySampleDbEntry> {
    /**
     * compareValues ranks a null start first; equal starts compare as 0.
     */
    override fun compare(a: SleepActivitySampleDbEntry, b: SleepActivitySampleDbEntry): kotlin.Int = kotlin.comparisons.compareValues(a.start, b.start)
}
