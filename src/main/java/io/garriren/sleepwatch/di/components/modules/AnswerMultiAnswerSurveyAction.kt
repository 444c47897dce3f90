/*
 * Sends one multi-answer survey reply to the updates feed API as a suspend function object. Build
 * it with the question and the payload, then invoke it from a coroutine. invoke reads the token,
 * alias and device id from repo, builds the header values, makes the call, and reports the outcome
 * only through onSuccess or onFail, never through a return value. Cancellation is rethrown. Any
 * other exception is logged and becomes onFail.
 */
package io.garriren.sleepwatch.di.components.modules

import android.os.Build
import android.util.Log

import io.garriren.sleepwatch.network.requests.SurveyMultiAnswerRequest
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getLocale
import io.garriren.sleepwatch.util.getTimeZone
import io.garriren.sleepwatch.util.getUTCTimestamp
import kotlin.coroutines.cancellation.CancellationException

/**
 * onSuccess receives the parsed body. onFail gets no detail, so an HTTP error status, an empty
 * body and a thrown exception all look the same to the caller.
 */
class AnswerMultiAnswerSurveyAction(private val repo: NetworkRepoImpl,
                                    private val question: String,
                                    private val multiAnswerRequest: SurveyMultiAnswerRequest,
                                    private val onSuccess : (MultiAnswerResponse) -> Unit,
                                    private val onFail: () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            //Initialize all header variables needed for the request
            val authToken = "Token ${repo.currentToken}"
            // The repo fields are read again on every invoke, so a token or alias changed after
            // construction is still picked up.
            val emailAddress = repo.currentAlias
            // A device id of "abc" is sent as "SleepWatch:abc".
            val deviceTag = "SleepWatch:${repo.currentDeviceId}"
            // Both timestamps are taken per call, so invoking the same object twice sends fresh
            // times each time.
            val utcTimestamp = getUTCTimestamp()
            val localTimeStamp = getLocalTimeStamp()
            val timezoneOffset = "12"
            val browserLocale = getLocale()
            val platformBuild = Build.VERSION.RELEASE
            val frameworkType = "AndroidOS"
            val userAgent = "SleepWatch:8.2.0"
            val timeZone = getTimeZone()
            val calendarType = "gregorian"
            val updateId = "UPDATES_FEED_KEY_PLACEHOLDER"
            val status = "active"
            val updateSource = "android"

            val response =
                repo.updatesFeedApi.answerMultiAnswerQuestion(
                    platform = updateSource,
                    version = userAgent,
                    auth = authToken,
                    alias = emailAddress,
                    deviceId = deviceTag,
                    utcTimestamp = utcTimestamp,
                    localTimestamp = localTimeStamp,
                    clockformat = timezoneOffset,
                    locale = browserLocale,
                    timeZone = timeZone,
                    sourceOS = frameworkType,
                    osVersion = platformBuild,
                    calendar = calendarType,
                    debugKey = updateId,
                    backgroundMode = status,
                    question = question,
                    multiAnswerRequest
                )
            Log.d(
                "Response Multi Answer Survey Request",
                "isResponseSuccess? ${response.isSuccessful}, body: ${response.body()}, headers ${response.headers()}"
            )
            // Success needs both a successful status and a non-null body. A successful reply with
            // no body goes to onFail. The check here lets the !! below pass.
            if (response.isSuccessful && response.body() != null) {
                onSuccess(response.body()!!)
            } else {
                onFail()
            }
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so without this rethrow the catch
            // below would swallow cancellation and call onFail for a job that was cancelled.
            throw e
        } catch (e: Exception) {
            Log.e("Network", "Error during network request", e)
            // Failures are logged and then reported. Nothing propagates to the caller's coroutine.
            onFail()
        }
    }
}
