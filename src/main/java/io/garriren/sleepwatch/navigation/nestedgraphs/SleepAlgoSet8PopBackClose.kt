/*
 * Pops the top destination off the held NavController when invoked, within the second sleep
 * algorithm settings flow.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class SleepAlgoSet8PopBackClose(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
