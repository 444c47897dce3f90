/*
 * Pops one back-stack entry from the held NavController; the restedness save handler passes it
 * second.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class RestednessSet6PopBackTwo(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
