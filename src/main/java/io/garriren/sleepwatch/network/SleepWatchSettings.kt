/*
 * Declares, as a Retrofit service interface, the HTTP calls a client makes to read and change
 * per-user settings on a server: survey enrollment flags and survey answers, bedtime reminder and
 * feed notification switches, sleep algorithm parameters and a tracking mode. Retrofit builds the
 * implementation at runtime, and each suspend method becomes one request. Its path comes from the
 * annotation and its headers from fifteen string arguments. Its payload is a form field, a body
 * object serialized by the Retrofit instance's converter, or a query value. Callers get a Response
 * wrapper and must check its status themselves. Nothing in this interface ties one call to
 * another.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.network.requests.FatiguenessSurveyRequest
import io.garriren.sleepwatch.network.requests.NotificationContextWindowPost
import io.garriren.sleepwatch.network.requests.RestednessSurveyRequest
import io.garriren.sleepwatch.network.requests.SleepTrackindModeRequest
import io.garriren.sleepwatch.network.requests.SleepWatchAlgoBody
import io.garriren.sleepwatch.network.responses.GetNotificationResponse
import io.garriren.sleepwatch.network.responses.GetQuestionsResponse
import io.garriren.sleepwatch.network.responses.GetSleepAlgoParamsResponse
import io.garriren.sleepwatch.network.responses.GetSmartBedtimeReminders

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface SleepWatchSettings {
    /**
     * Sends enrolled as a form-encoded field, and Retrofit turns the Boolean into its text form,
     * so a true argument yields the body enrolled=true. The fixed header declares the form content
     * type with a UTF-8 charset. The reply is typed Any, so callers should rely on the status
     * rather than on a typed body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @POST("questions/fatigueness/enroll")
    suspend fun enrollFatigueness(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Field("enrolled") enrolled: Boolean
    ): Response<Any>

    /**
     * Mirrors enrollFatigueness field for field and header for header, posting enrolled to the
     * restedness path instead; for example, false sends enrolled=false. The two stay consistent
     * only if both are edited together.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @POST("questions/restedness/enroll")
    suspend fun enrollRestedness(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Field("enrolled") enrolled: Boolean
    ): Response<Any>

    /**
     * Writes the reminder switch as the form field enabled rather than enrolled, so its field name
     * differs from the two survey enrollment calls even though the encoding is the same. The same
     * path answers getBedtimeReminders, which reads the value back with GET.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @POST("smart_bedtime_reminders/enabled")
    suspend fun enrollBedtimeReminders(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Field("enabled") enabled: Boolean
    ): Response<Any>


    /**
     * Reads the reminder setting from the path that enrollBedtimeReminders posts to. It sends no
     * body or query, only the shared headers. On a success status the reply is deserialized into
     * GetSmartBedtimeReminders; otherwise body() is null.
     */
    @GET("smart_bedtime_reminders/enabled")
    suspend fun getBedtimeReminders(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String
    ): Response<GetSmartBedtimeReminders>

    @POST("discover/feed/context-window/enabled")
    suspend fun enrollMidDayWaking(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body contextBody: NotificationContextWindowPost
    ): Response<Any>

    /**
     * Identical in path, headers and body type to enrollMidDayWaking, with only the method name
     * differing. The caller's NotificationContextWindowPost alone decides which window is changed.
     */
    @POST("discover/feed/context-window/enabled")
    suspend fun enrollSoonAfterWaking(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body contextBody: NotificationContextWindowPost
    ): Response<Any>

    /**
     * Third call to the shared context-window path. As with the other two, a body built for a
     * different window would change that window instead, since nothing in the request line
     * differs.
     */
    @POST("discover/feed/context-window/enabled")
    suspend fun enrollSoonBeforeSleep(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body contextBody: NotificationContextWindowPost
    ): Response<Any>

    /**
     * Reuses the NotificationContextWindowPost body type for a different path, the
     * daily-sleep-report switch, so one object shape feeds both this endpoint and the
     * context-window ones. getDailySleepReport reads the result back.
     */
    @POST("discover/feed/daily-sleep-report/enabled")
    suspend fun enrollDailySleepReport(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body contextBody: NotificationContextWindowPost
    ): Response<Any>

    /**
     * GET counterpart of enrollDailySleepReport, with no query and no body. The reply is parsed as
     * GetNotificationResponse, the same type the three context-window getters use.
     */
    @GET("discover/feed/daily-sleep-report/enabled")
    suspend fun getDailySleepReport(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String
    ): Response<GetNotificationResponse>

    /**
     * Reads the shared context-window path and selects the window with the context_window query
     * parameter, whose value Retrofit URL-encodes before sending. The trailing comma after the
     * last parameter is allowed in Kotlin and does not change the request.
     */
    @GET("discover/feed/context-window/enabled")
    suspend fun getSoonBeforeSleep(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Query("context_window") contextWindow: String,
    ): Response<GetNotificationResponse>

    /**
     * Sends the same request as getSoonBeforeSleep. The only thing that picks the window is the
     * contextWindow string the caller passes, and a string meant for another window returns that
     * window's setting with no error.
     */
    @GET("discover/feed/context-window/enabled")
    suspend fun getMiddayWaking(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Query("context_window") contextWindow: String,
    ): Response<GetNotificationResponse>

    /**
     * Third getter on the shared path. Given the same contextWindow string, any of the three
     * getters sends an identical request and returns the same GetNotificationResponse.
     */
    @GET("discover/feed/context-window/enabled")
    suspend fun getSoonAfterWaking(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Query("context_window") contextWindow: String,
    ): Response<GetNotificationResponse>

    /**
     * Fetches sleep algorithm parameters with a plain GET. On success the body becomes
     * GetSleepAlgoParamsResponse; on failure body() is null and the error payload stays in
     * errorBody().
     */
    @GET("sleep/sleep_algorithm_params")
    suspend fun getSleepAlgorithms(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String
    ): Response<GetSleepAlgoParamsResponse>

    /**
     * Posts to the same path that getSleepAlgorithms reads, sending SleepWatchAlgoBody through the
     * converter rather than as form fields. A caller can read the parameters with the GET, change
     * them and send them back here.
     */
    @POST("sleep/sleep_algorithm_params")
    suspend fun enrollSleepAlgorithms(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body sleepAlgoParams: SleepWatchAlgoBody
    ): Response<Any>

    /**
     * Fetches the question set with nothing beyond the shared headers and returns
     * GetQuestionsResponse. The enroll and answer calls in this interface post to sub-paths under
     * the same questions prefix.
     */
    @GET("questions")
    suspend fun getQuestions(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String
    ): Response<GetQuestionsResponse>

    /**
     * Posts a SleepTrackindModeRequest body to tracking_mode/save. The reply is typed Any, so
     * success can only be judged from the Response status.
     */
    @POST("tracking_mode/save")
    suspend fun setSleepTrackingMode(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body sleepTrackingMode: SleepTrackindModeRequest
    ) : Response<Any>

    /**
     * Sends a FatiguenessSurveyRequest body to the fatigueness answer path. Its sibling enroll
     * path takes a form field instead, so the two calls encode their payloads differently under
     * the same questions/fatigueness prefix.
     */
    @POST("questions/fatigueness/answer")
    suspend fun answerFatiguenessQuestion(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body surveyBody: FatiguenessSurveyRequest
    ): Response<Any>

    /**
     * Restedness counterpart of answerFatiguenessQuestion, taking a RestednessSurveyRequest body.
     * The reply carries no typed body, so the caller must read the status to know whether the
     * server accepted the answer.
     */
    @POST("questions/restedness/answer")
    suspend fun answerRestednessQuestion(
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-App") version: String,
        @Body surveyBody: RestednessSurveyRequest
    ) : Response<Any>
}
