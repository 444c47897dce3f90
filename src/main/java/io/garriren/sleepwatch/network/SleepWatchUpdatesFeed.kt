/*
 * Declares the Retrofit HTTP contract for the discover feed and survey answers: reading the feed
 * and the collected insights, marking feed items read, collecting or uncollecting an item, and
 * posting single- or multi-answer replies to a question. Retrofit builds the implementation at
 * runtime from these annotations. Each call is a suspend function that sends the same fifteen
 * client-context headers, which the caller supplies on every call. Each returns the raw Retrofit
 * Response, so callers inspect the status before reading the body.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.network.requests.SurveyMultiAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveySingleAnswerRequest
import io.garriren.sleepwatch.network.requests.UpdateFeedItemCollectRequest
import io.garriren.sleepwatch.network.requests.UpdateFeedReadRequest
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * No header is set here for all calls, so every method repeats the full header list. All fifteen
 * header parameters are String, so swapping two of them in a signature or at a call site still
 * compiles and silently sends values under the wrong header names.
 */
interface SleepWatchUpdatesFeed {

    /**
     * The return type is Response rather than the bare body, so a non-2xx reply does not throw.
     * The caller gets a Response whose body is null and must check isSuccessful, while transport
     * failures still throw from the suspend call.
     */
    @GET("discover/feed")
    suspend fun getUpdatesFeed(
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

    ): Response<UpdatesFeedResponse>


    /**
     * The relative path is resolved against the base URL of the Retrofit instance that creates
     * this interface. The reply decodes into the same UpdatesFeedResponse model as the main feed,
     * so changing that model affects both endpoints.
     */
    @GET("discover/feed/get-collected-insights")
    suspend fun getUpdatesCollectedFeed(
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

        ): Response<UpdatesFeedResponse>

    /**
     * The body object is serialized by the converter configured on the Retrofit instance. The
     * reply is parsed into UpdatesFeedResponse, the same model as the feed fetch, so a change to
     * that model also changes what this call returns.
     */
    @POST("discover/feed/mark-read")
    suspend fun readUpdatesFeed(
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
        @Body readUpdateFeed: UpdateFeedReadRequest,
    ):Response<UpdatesFeedResponse>

    /**
     * Collect and uncollect take the same UpdateFeedItemCollectRequest body and differ only in
     * path. Response<Any> leaves the reply untyped, so callers can rely on the status code but
     * have no typed fields to read from a successful body.
     */
    @POST("discover/feed/collect")
    suspend fun collectFeedItem(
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
        @Body feedItemUtc: UpdateFeedItemCollectRequest,
    ): Response<Any>

    /**
     * The body type alone does not say whether the item is collected or uncollected. A caller
     * toggling an item has to choose between this method and collectFeedItem.
     */
    @POST("discover/feed/uncollect")
    suspend fun uncollectFeedItem(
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
        @Body feedItemUtc: UpdateFeedItemCollectRequest,
    ): Response<Any>


    /**
     * Both answer methods POST to the same questions/{question}/answer route, and the single- or
     * multi-answer shape is chosen only by which request type the caller builds. Each method
     * expects its matching response type. Retrofit URL-encodes the question value by default, so a
     * value such as a/b is sent as a%2Fb and stays one path segment.
     */
    @POST("questions/{question}/answer")
    suspend fun answerSingleAnswerQuestion(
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
        @Path("question") question: String,
        @Body surveyBody: SurveySingleAnswerRequest,
    ): Response<SingleAnswerResponse>

    /**
     * This method has the same route and headers as answerSingleAnswerQuestion. Only the
     * SurveyMultiAnswerRequest body and the MultiAnswerResponse result differ, so callers pick the
     * method that matches the question's answer mode.
     */
    @POST("questions/{question}/answer")
    suspend fun answerMultiAnswerQuestion(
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
        @Path("question") question: String,
        @Body surveyBody: SurveyMultiAnswerRequest,
    ): Response<MultiAnswerResponse>
}
