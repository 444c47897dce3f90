/*
 * Pops the top destination off the NavController back stack on each call and ignores the Boolean
 * result.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Return to previous screen
 */
class PopBackStack14(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
