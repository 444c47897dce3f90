/*
 * Pops the current destination off the back stack on each call and ignores popBackStack's Boolean
 * result.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Pop back stack
 */
class PopBackStack5(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
