package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerResponseItem
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.network.requests.MultiAnswerRequest
import io.garriren.sleepwatch.network.requests.SingleAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveyMultiAnswerRequest
import io.garriren.sleepwatch.network.requests.SurveySingleAnswerRequest
import io.garriren.sleepwatch.network.responses.MultiAnswerResponse
import io.garriren.sleepwatch.network.responses.SingleAnswerResponse
import io.garriren.sleepwatch.network.responses.UpdatesFeedResponse
import io.garriren.sleepwatch.showsUpdatesTabRedDot
import io.garriren.sleepwatch.util.getUTCTimestamp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class UpdatesFeedManager constructor(
    private val networkApi: NetworkRepo,
    internal val realmRepo: RealmRepo
) {
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO
    private var exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }

    var latestUpdatesFeedResponse = UpdatesFeedResponse(
        emptyList(),
        0,
        FeedInfoCreatedAt("", Date(), ""));

    var collectedUpdatedFeedResponse = UpdatesFeedResponse(
        emptyList(),
        0,
        FeedInfoCreatedAt("", Date(), ""));

    fun queryFromRealm(
        onSuccess: (List<FeedInfo>, List<FeedInfo>) -> Unit
    ) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            latestUpdatesFeedResponse = realmRepo.getUpdatesFeedResponse(UpdateFeedType.Latest).toUpdatesFeedResponse()
            collectedUpdatedFeedResponse = realmRepo.getUpdatesFeedResponse(UpdateFeedType.Collected).toUpdatesFeedResponse()
            querySavedAnswersForFeedInfos(
                onSuccess = { updateItems, collectedItems ->
                    onSuccess(updateItems, collectedItems)
                }
            )
        }
    }

    private fun updateItemsInRealm(type: UpdateFeedType) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            when (type) {
                UpdateFeedType.Latest -> {
                    latestUpdatesFeedResponse.items?.let {
                        checkForRedDot(it)
                    }
                    realmRepo.updateUpdatesFeedResponse(latestUpdatesFeedResponse, type)
                }
                UpdateFeedType.Collected -> {
                    realmRepo.updateUpdatesFeedResponse(
                        collectedUpdatedFeedResponse,
                        type
                    )
                }
            }
        }
    }

    fun queryUpdatesFeedItems(
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        networkApi.getUpdatesFeedItems(
            onSuccess = { feedItems ->
                latestUpdatesFeedResponse.items = feedItems
                updateItemsInRealm(UpdateFeedType.Latest)

                querySavedAnswersForFeedInfos(
                    onSuccess = { feedItems, _ ->
                        onSuccess(feedItems)
                    }
                )
            },
            onFail = onFail
        )
    }

    fun queryUpdatesCollectedFeedItems(
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        networkApi.getUpdatesCollectedFeedItems(
            onSuccess = { feedItems ->
                collectedUpdatedFeedResponse.items = feedItems
                updateItemsInRealm(UpdateFeedType.Collected)
                onSuccess(feedItems)
            },
            onFail = onFail
        )
    }

    fun readUpdatesFeed(
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        val date = Date()
        networkApi.readUpdatesFeedItem(
            date,
            onSuccess = { feedItems ->
                latestUpdatesFeedResponse.items = feedItems
                updateItemsInRealm(UpdateFeedType.Latest)

                querySavedAnswersForFeedInfos(
                    onSuccess = { feedItems, _ ->
                        onSuccess(feedItems)
                    }
                )
            },
            onFail = onFail
        )
    }

    fun collectFeedItem(
        feedInfo: FeedInfo,
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        networkApi.collectUpdateFeedItem(
            feedInfo,
            onSuccess = {
                latestUpdatesFeedResponse.items?.let { list ->
                    val size = list.size
                    for (index in 0 until size) {
                        if (list[index].createdAt == feedInfo.createdAt) {
                            list[index].isCollected = true
                            break
                        }
                    }
                }

                updateItemsInRealm(UpdateFeedType.Latest)

                onSuccess(latestUpdatesFeedResponse.items ?: listOf())
            },
            onFail = onFail
        )
    }

    fun uncollectFeedItem(
        feedInfo: FeedInfo,
        onSuccess: (List<FeedInfo>, List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        networkApi.uncollectUpdateFeedItem(
            feedInfo,
            onSuccess = {

                latestUpdatesFeedResponse.items?.let { list ->
                    val size = list.size
                    for (index in 0 until size) {
                        if (list[index].createdAt == feedInfo.createdAt) {
                            list[index].isCollected = false
                            break
                        }
                    }
                }

                collectedUpdatedFeedResponse.items?.let { list ->
                    val tempList = list.toMutableList()
                    val size = list.size
                    for (index in 0 until size) {
                        if (list[index].createdAt == feedInfo.createdAt) {
                            tempList[index].isCollected = false
                            tempList.removeAt(index)
                            collectedUpdatedFeedResponse.items = tempList
                            break
                        }
                    }
                }

                updateItemsInRealm(UpdateFeedType.Latest)
                updateItemsInRealm(UpdateFeedType.Collected)

                onSuccess(
                    latestUpdatesFeedResponse.items ?: listOf(),
                    collectedUpdatedFeedResponse.items ?: listOf()
                )
            },
            onFail = onFail
        )
    }

    fun answerMultiAnswerSurvey(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        selectedItems: List<FeedInfoMultiAnswerResponseItem>,
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {

        val surveyRequest = SurveyMultiAnswerRequest(
            forDate = multiAnswerConfiguration.convertForDateToString(),
            insertOnly = false,
            timestampUTC = getUTCTimestamp(),
            multiAnswerRequest = MultiAnswerRequest(
                surveyVersion = multiAnswerConfiguration.surveyVersion,
                responseIds = selectedItems.map { it.id }
            )
        )

        networkApi.answerMultiAnswerSurvey(
            multiAnswerConfiguration.question ?: "",
            surveyRequest,
            onSuccess = { response ->
                updateMultiAnswerResponseInRealm(
                    multiAnswerConfiguration,
                    response,
                    selectedItems
                ) {
                    querySavedAnswersForFeedInfos(
                        onSuccess = { feedItems, _ ->
                            onSuccess(feedItems)
                        }
                    )
                }
            },
            onFail = onFail
        )
    }

    fun answerSingleAnswerSurvey(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        selectedItems: List<FeedInfoMultiAnswerResponseItem>,
        onSuccess: (List<FeedInfo>) -> Unit,
        onFail: () -> Unit
    ) {
        val singleAnswerRequest = SingleAnswerRequest(
            surveyVersion = multiAnswerConfiguration.surveyVersion,
            responseId = selectedItems.map { it.id }.first()
        )

        val surveyRequest = SurveySingleAnswerRequest(
            forDate = multiAnswerConfiguration.convertForDateToString(),
            insertOnly = false,
            timestampUTC = getUTCTimestamp(),
            singleAnswerRequest = singleAnswerRequest
        )

        networkApi.answerSingleAnswerSurvey(
            multiAnswerConfiguration.question ?: "",
            surveyRequest,
            onSuccess = { response ->
                updateSingleAnswerResponseInRealm(
                    multiAnswerConfiguration,
                    response,
                    selectedItems
                ) {
                    querySavedAnswersForFeedInfos(
                        onSuccess = { feedItems, _ ->
                            onSuccess(feedItems)
                        }
                    )
                }
            },
            onFail = onFail
        )
    }

    private fun updateMultiAnswerResponseInRealm(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        response: MultiAnswerResponse,
        selectedItems: List<FeedInfoMultiAnswerResponseItem>,
        onSuccess: () -> Unit
    ) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            if (response.responseIds.isEmpty()) {
                val ids = selectedItems.joinToString(",") { it.id }
                val updatedResponse = MultiAnswerResponse(ids)
                realmRepo.updateMultiAnswerResponse(multiAnswerConfiguration, updatedResponse)

            } else {
                realmRepo.updateMultiAnswerResponse(multiAnswerConfiguration, response)
            }

            onSuccess()
        }
    }

    private fun updateSingleAnswerResponseInRealm(
        multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
        response: SingleAnswerResponse,
        selectedItems: List<FeedInfoMultiAnswerResponseItem>,
        onSuccess: () -> Unit
    ) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            if (response.responseIds.isEmpty()) {
                val ids = selectedItems.joinToString(",") { it.id }
                val updatedResponse = SingleAnswerResponse(ids)
                realmRepo.updateSingleAnswerResponse(multiAnswerConfiguration, updatedResponse)
            } else {
                realmRepo.updateSingleAnswerResponse(multiAnswerConfiguration, response)
            }

            onSuccess()
        }
    }

    internal fun querySavedAnswersForFeedInfos(
        onSuccess: (List<FeedInfo>, List<FeedInfo>) -> Unit
    ) {
        CoroutineScope(dispatcher + exceptionHandler).launch {
            var updateItems: List<FeedInfo> = listOf()
            var collectedItems: List<FeedInfo> = listOf()

            latestUpdatesFeedResponse.items?.let { feedItems ->
                updateItems = feedItems

                feedItems.forEach { feedItem ->
                    feedItem.multiAnswerConfiguration()?.let { multiConfiguration ->
                        val realmResponse = realmRepo.getMultiAnswerResponse(multiConfiguration)
                        feedItem.savedResponses = realmResponse.responseIds.map { it.responseId }
                    }
                }
            }

            latestUpdatesFeedResponse.items = updateItems

            collectedUpdatedFeedResponse.items?.let { collectedFeedItems ->
                collectedItems = collectedFeedItems
            }

            onSuccess(updateItems, collectedItems)
        }
    }

    internal fun checkForRedDot(items: List<FeedInfo>){
        val unreadItemsQuantity = items.count { item ->
            item.unread
        }

        showsUpdatesTabRedDot.value = unreadItemsQuantity > 0
    }
}
