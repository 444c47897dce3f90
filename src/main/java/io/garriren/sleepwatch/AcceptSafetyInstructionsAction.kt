/*
 * Marks the safety instructions as accepted by saving true through the util helper each time this
 * no-argument function is invoked.
 */
package io.garriren.sleepwatch

import android.content.Context
import io.garriren.sleepwatch.util.saveHasAcceptedSafetyInstructions

class AcceptSafetyInstructionsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        saveHasAcceptedSafetyInstructions(context, true)
    }
}
