/*
 * Bundles two integer ids with a HelpOptionCode, exposing all three as read-only properties.
 */
package io.garriren.sleepwatch.view.pages.more

class HelpOption(val titleId: Int, val iconId: Int, val code: HelpOptionCode) {}
