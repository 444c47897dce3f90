/*
 * Turns a chosen DebugOptions value into a route, navigates to it and then closes the sheet.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

import io.garriren.sleepwatch.debug.DebugOptions

/**
 * Navigate to debug option
 */
class DebugOptionNavigate(
    private val navController: NavController,
    private val onCloseSheet: () -> Unit
) : (DebugOptions) -> Unit {
    override fun invoke(it: DebugOptions) {
        // Only SoundProcessingLibrary has its own route; every other option, including any added
        // later, falls through to debug_audio_sessions.
        val route = when (it) {
            DebugOptions.SoundProcessingLibrary -> "sheet_debug_sound_procesing_library"
            else -> "debug_audio_sessions"
        }
        navController.navigate(route)
        onCloseSheet()
    }
}
