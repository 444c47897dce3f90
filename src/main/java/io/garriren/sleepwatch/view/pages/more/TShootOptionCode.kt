/*
 * Lists the codes a TShootOption can carry; it has a single value.
 */
package io.garriren.sleepwatch.view.pages.more

enum class TShootOptionCode { SYNC_LAST_7_DAYS }
