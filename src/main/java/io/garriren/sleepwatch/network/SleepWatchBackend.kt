/*
 * Declares, as a Retrofit interface, every HTTP call the app makes to its sleep backend, covering
 * consent, aliases, body profile, daily sleep sync and upload, tagging, push tokens, surveys,
 * sound metrics and debug logs. Retrofit builds a proxy from these annotations. It turns each
 * argument into a header, query parameter, form field, multipart part or converted body, and
 * resolves each relative path against the base URL it was built with. Every method takes the same
 * fifteen context headers first, so callers fill them from one shared source before passing any
 * endpoint-specific argument. How a failed request reaches the caller depends on each method's
 * return type.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.di.components.modules.SaveTagsPayload
import io.garriren.sleepwatch.di.components.modules.fcmTokenPayload
import io.garriren.sleepwatch.model.gson.SleepData
import io.garriren.sleepwatch.network.requests.SoundMetricRequest
import io.garriren.sleepwatch.network.requests.SurveyAnswerRequest
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.ConsentResponse
import io.garriren.sleepwatch.network.responses.EmptyResponse
import io.garriren.sleepwatch.network.responses.SelectAliasResponse
import io.garriren.sleepwatch.network.responses.SleepDailySyncResponse
import io.garriren.sleepwatch.network.responses.TagLibraryResponse

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The return type decides the calling style. Suspend methods returning Response hand back non-2xx
 * replies without throwing, so the caller must check isSuccessful. Suspend methods returning a
 * plain body type or nothing throw HttpException on non-2xx. Non-suspend methods returning Call
 * send nothing until the caller executes or enqueues the Call, and each Call can run only once.
 * Every header parameter is a non-null String, so Retrofit adds each header on every request.
 */
interface SleepWatchBackend {
    /**
     * Reads the current legal consent state. The reply is parsed into ConsentResponse only when it
     * is successful; otherwise body() is null and errorBody() holds the raw reply.
     */
    @GET("legal_consent/get")
    suspend fun getLegalConsent(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ) : Response<ConsentResponse>

    /**
     * Records legal consent, with the agreement time sent as the timestampUTC query parameter,
     * which Retrofit URL-encodes and appends to the path. The trailing comma after the last
     * parameter is allowed by Kotlin and changes nothing in the request.
     */
    @POST("legal_consent/save")
    fun onLegalConsent(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Query("timestampUTC") timeOfAgreement: String,
    ) : Call<EmptyResponse>

    /**
     * Uses the same header set and reply type as getLegalConsent but reads the safety-and-use
     * document, so one ConsentResponse type serves both reads.
     */
    @GET("safety_and_use/get")
    suspend fun getSafetyConsent(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ) : Response<ConsentResponse>

    /**
     * Differs from onLegalConsent in two ways that a positional caller must match. BackgroundMode
     * comes before Debug-Key here, so passing the two arguments in the order used by the other
     * methods sends each value under the other header. The agreement time also travels as a
     * time_of_agreement header rather than as a query parameter.
     */
    @POST("safety_and_use/save")
    fun onSafetyConsent(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("time_of_agreement") timeOfAgreement: String
    ) : Call<EmptyResponse>

    /**
     * Uploads a debug log as a multipart body. Because debug_gz is a MultipartBody.Part, its
     * form-data name and content type come from the part itself, not from the annotation, so the
     * caller must build it with both set. Kotlin fills the three accept defaults when callers omit
     * them. The gzip value is only a request header asking about the reply; it does not compress
     * the upload. Response<Unit> means a successful reply carries no parsed body.
     */
    @Multipart
    @POST("debug-log")
    suspend fun sendLogFile(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("accept") accept: String = "application/json",
        @Header("accept-encoding") acceptEncoding: String = "gzip",
        @Header("accept-language") acceptLanguage: String = "en-US",
        @Part debug_gz: MultipartBody.Part
    ): Response<Unit>

    /**
     * A GET with only the shared headers and no query or body. A successful reply is parsed into
     * SelectAliasResponse.
     */
    @GET("select-alias")
    suspend fun selectAlias(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ) : Response<SelectAliasResponse>

    /**
     * The suspending form of the body-profile read. legacyGetBodyProfile hits the same path with
     * the same headers but returns a Call, so coroutine code uses this method and callback or
     * blocking code uses the other.
     */
    @GET("api/subject/body-profile")
    suspend fun getBodyProfile(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ) : Response<BodyProfileResponse>

    /**
     * Sends the same request as getBodyProfile. The caller chooses execute() for a blocking read
     * off the main thread or enqueue() for a callback, and a Call that has already run must be
     * clone()d before it is sent again.
     */
    @GET("api/subject/body-profile")
    fun legacyGetBodyProfile(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ) : Call<BodyProfileResponse>


    @Multipart
    @POST("api/subject/body-profile")
    fun updateBodyProfile(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Part metadata: MultipartBody.Part
    ) : Call<EmptyResponse>

    /**
     * Returns the body type directly, not Response, so Retrofit throws HttpException on any
     * non-2xx status and callers must catch it. The five parts are written into the multipart body
     * in parameter order. The default identity accept-encoding asks the server for an uncompressed
     * reply.
     */
    @Multipart
    @POST("sleep/daily/sync")
    suspend fun sync(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("accept") accept: String = "application/json",
        @Header("accept-encoding") acceptEncoding: String = "identity",
        @Header("accept-language") acceptLanguage: String = "en-US",
        @Part after: MultipartBody.Part,
        @Part skip: MultipartBody.Part,
        @Part syncCopyDates: MultipartBody.Part,
        @Part earliestSyncedDate: MultipartBody.Part,
        @Part earliestSyncedCopyDate: MultipartBody.Part
    ): SleepDailySyncResponse

    /**
     * Sends eleven multipart parts in declaration order and parses the reply as SleepData. Each
     * part is a prebuilt MultipartBody.Part, so the caller decides each part's name and content
     * entirely; Retrofit only concatenates the parts. Reordering the parameters therefore reorders
     * the parts in the body.
     */
    @Multipart
    @POST("resting/upload")
    suspend fun uploadRHR(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Part csvMetaData: MultipartBody.Part,
        @Part summaryKey: MultipartBody.Part,
        @Part algo: MultipartBody.Part,
        @Part numberOfDays: MultipartBody.Part,
        @Part sleepActivity: MultipartBody.Part,
        @Part sleepActivityAllowsNull: MultipartBody.Part,
        @Part sleepHistoryNight: MultipartBody.Part,
        @Part bodyProfile: MultipartBody.Part,
        @Part finishedOnboarding: MultipartBody.Part,
        @Part sleepEdits: MultipartBody.Part,
        @Part timeToFallAsleep: MultipartBody.Part
    ): Response<SleepData>

    @FormUrlEncoded
    @POST("tagging/get")
    suspend fun getTags(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Field("for_date") forDate : String
    ): Response<EmptyResponse>

    /**
     * Sends SaveTagsPayload as the request body, serialized by the converter the Retrofit instance
     * was built with. No explicit accept headers are set here, unlike sendLogFile, so the client's
     * defaults apply.
     */
    @POST("tagging/store")
    suspend fun saveTags(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Body payload: SaveTagsPayload
    ): Response<EmptyResponse>

    /**
     * Registers the push token. With no declared return type, the suspend call returns Unit and
     * throws HttpException on a non-2xx reply instead of returning it, so callers need a
     * try/catch. Because accept-encoding is set explicitly, OkHttp will not decompress a gzip
     * reply on its own; this has no effect here because no body is read.
     */
    @POST("discover/feed/android-fcm-token")
    suspend fun postFCMToken(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Header("accept") accept: String = "application/json",
        @Header("accept-encoding") acceptEncoding: String = "gzip",
        @Header("accept-language") acceptLanguage: String = "en-US",
        @Body fcmTokenPayload: fcmTokenPayload
    )

    /**
     * Posts the survey answers as a converted JSON body, while forDate, insertOnly and
     * timestampUTC travel in the query string. insertOnly is typed String, so formatting any flag
     * value is left to the caller.
     */
    @POST("questions/onboarding_how_can_we_help/answer")
    suspend fun setSurveyAnswers(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Query("forDate") forDate : String,
        @Query("insertOnly") insertOnly : String,
        @Query("timestampUTC") timeOfAgreement : String,
        @Body surveyAnswerRequest : SurveyAnswerRequest
    ): Response<EmptyResponse>


    /**
     * Fetches the tag library using only the shared headers, with no date, unlike getTags. The
     * reply is parsed into TagLibraryResponse on success.
     */
    @GET("tagging/library")
    suspend fun getTagLibrary(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String
    ): Response<TagLibraryResponse>

    /**
     * Submits one SoundMetricRequest as the body. The v2 segment is part of the literal path, so
     * targeting another version means editing this annotation.
     */
    @POST("sound-metrics-v2/submit")
    suspend fun postSoundMetrics(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Body soundMetricRequest: SoundMetricRequest
    ): Response<EmptyResponse>

}
