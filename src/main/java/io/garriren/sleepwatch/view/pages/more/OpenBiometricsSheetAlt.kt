/*
 * Sends the same biometrics sheet route to navigateTo whenever it is invoked.
 */
package io.garriren.sleepwatch.view.pages.more

internal class OpenBiometricsSheetAlt(private val navigateTo: (String) -> Unit) : () -> Unit {
    override fun invoke() { navigateTo("sheet_biometrics") }
}
