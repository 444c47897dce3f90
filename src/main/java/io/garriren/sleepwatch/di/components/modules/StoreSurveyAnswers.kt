/*
 * Saves survey answers locally, sends them to the backend, then records an analytics event.
 */
package io.garriren.sleepwatch.di.components.modules

import android.content.Context
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

suspend fun NetworkRepoImpl.storeSurveyAnswers(answers: List<String>) {
    // Each answer is cut to its first 11 characters, so "Falling asleep faster" becomes "Falling
    // asl".
    val answersString = answers.joinToString(",") { it.take(11) }
    context.getSharedPreferences(
        "MyPreferences",
        Context.MODE_PRIVATE
    ).edit().putString("amplitudeMetricString", answersString).apply()

    // The untruncated list goes to the API call.
    callSurveyAnswers(answers)
    sendAmplitudeEvent(
        SleepWatchAmplitudeEvent.DidOnboardSurveyHowCanWeHelp,
        null,
        answersString
    )
}
