/*
 * Pops one back-stack entry from the held NavController; the sleep algorithm save handler passes
 * it as its first callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

// Extracted lambda's
internal class SleepAlgoSet5PopBackOne(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
