/*
 * Bundles a title id, an icon id and a TShootOptionCode into one option.
 */
package io.garriren.sleepwatch.view.pages.more

class TShootOption(val titleId: Int, val iconId: Int, val code: TShootOptionCode)
