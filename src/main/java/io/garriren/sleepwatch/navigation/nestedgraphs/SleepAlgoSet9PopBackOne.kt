/*
 * Pops one back-stack entry from the held NavController; this flow's save handler passes it as its
 * first callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class SleepAlgoSet9PopBackOne(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
