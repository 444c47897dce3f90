/*
 * Opens the fatigueness settings sheet by passing its route to navigateTo.
 */
package io.garriren.sleepwatch.view.pages.more

internal class OpenFatiguenessSheet(private val navigateTo: (String) -> Unit) : () -> Unit {
    override fun invoke() { navigateTo("sheet_settings_fatigueness") }
}
