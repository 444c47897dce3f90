/*
 * Wraps a date string in single quotes as a query literal.
 */
package io.garriren.sleepwatch.di.components.modules

internal object LastSevenMonthsOfSleepQuery: (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "'$it'"
}
