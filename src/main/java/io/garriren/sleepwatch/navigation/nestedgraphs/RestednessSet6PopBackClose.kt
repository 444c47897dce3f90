/*
 * Pops the top destination off the held NavController when invoked, for the restedness settings
 * flow.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class RestednessSet6PopBackClose(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
