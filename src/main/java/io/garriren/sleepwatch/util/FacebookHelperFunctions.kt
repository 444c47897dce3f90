/*
 * Turns an app event into a Facebook App Events log call. A parameter bundle is built from the
 * metric properties first, and then only two events are logged: onboarding completion, under the
 * SDK's registration-completed name, and trial start, under the custom name "StartTrial". Any
 * other event only produces the debug line and is then dropped.
 */
package io.garriren.sleepwatch.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

fun sendSleepWatchFacebookEvent(
  event: SleepWatchFacebookEvent,
  context: Context,
  properties: MetricLoggingEventProperties,
) {
  Log.d("FACEBOOK EVENT", "logging facebook event: $event")
  // A new logger is created from the given context on every call.
  val facebookLogger = AppEventsLogger.newLogger(context)
  val eventParameters = Bundle()

  eventParameters.putString("accountType", properties.accountType)
  eventParameters.putString("localCurrentTime", properties.localCurrentTime)
  eventParameters.putString("locale", properties.locale)
  eventParameters.putString("timezoneFromApp", properties.timezoneFromApp)
  eventParameters.putString("sleepTrackingMode", properties.sleepTrackingMode)
  eventParameters.putString("hoursSinceOnboarding", properties.hoursSinceOnboarding)
  eventParameters.putString("hourOfDay", properties.hourOfDay)
  // The sample ids are stored as one comma-joined string parameter, and an empty list gives an
  // empty string.
  eventParameters.putString("userSampleIds", properties.userSampleIds.joinToString(","))

  when (event) {
    SleepWatchFacebookEvent.DidFinishOnboarding -> {
      Log.d("FACEBOOK EVENT", "logging onboarding")
      facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, eventParameters)
    }
    SleepWatchFacebookEvent.StartTrail -> {
      Log.d("FACEBOOK EVENT", "start trial")
      facebookLogger.logEvent("StartTrial", eventParameters)
    }
    else -> {}
  }
}
