/*
 * Wraps a date in single quotes for a query; null gives 'null'.
 */
package io.garriren.sleepwatch.di.components.modules

internal object LastSevenDaysDatesForQuery: (String?) -> CharSequence {
    override fun invoke(it: String?): CharSequence = "'$it'"
}
