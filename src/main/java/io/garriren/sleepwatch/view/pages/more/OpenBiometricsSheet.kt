/*
 * Opens the biometrics sheet by handing its route string to navigateTo.
 */
package io.garriren.sleepwatch.view.pages.more

internal class OpenBiometricsSheet(private val navigateTo: (String) -> Unit) : () -> Unit {
    override fun invoke() { navigateTo("sheet_biometrics") }
}
