/*
 * Pops one back-stack entry from the held NavController; the restedness save handler passes it
 * first.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class RestednessSet6PopBackOne(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
