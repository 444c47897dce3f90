/*
 * Holds one day's weekday label and a mutable flag for whether that day has data.
 */
package io.garriren.sleepwatch.view.components

class ScrollDay(var hasData: Boolean, val dayOfWeekString: String)
