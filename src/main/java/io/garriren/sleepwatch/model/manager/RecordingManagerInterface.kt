package io.garriren.sleepwatch.model.manager

import io.garriren.soundprocessinglibrary.SoundEventDataClass

/**
 * Expected call order is setUp, then start, then end or cancel. getSoundEvents and saveSession
 * read the most recent recording.
 */
interface RecordingManagerInterface {

    /**
     * prepares all components for recording
     * should be run when triggered to record
     */
    suspend fun setUp()

    /**
     * starts recording
     * should be run after successful [setUp] call
     */
    suspend fun start()

    /**
     * ends recording
     */
    suspend fun end(isInterrupted: Boolean)

    /**
     * cancels recording
     */
    suspend fun cancel()

    /**
     * gets clusters of sound events in the most recent recording
     */
    suspend fun getSoundEvents(): Array<SoundEventDataClass>?

    /**
     * takes all saved data from most recent session and saves it locally for future processing
     */
    suspend fun saveSession(isInterrupted: Boolean)
}
