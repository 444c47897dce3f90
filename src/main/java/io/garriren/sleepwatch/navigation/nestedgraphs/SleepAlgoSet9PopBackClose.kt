/*
 * Pops the top destination off the held NavController when invoked, within the third sleep
 * algorithm settings flow.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class SleepAlgoSet9PopBackClose(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
