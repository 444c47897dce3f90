/*
 * Keeps two Compose lists, the latest feed and the collected feed. Both are filled by an
 * UpdatesFeedManager that answers first from Realm and then from the backend. Every list change
 * goes through show, which replaces the whole list on viewModelScope with copies of the items.
 * refresh and toggleCollected call the manager and route its callbacks back into the same lists.
 * feedInfo holds the item whose survey is open.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.enums.TodayWidgets
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.InsightTypeId
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.network.UpdatesFeedManager
import java.text.SimpleDateFormat
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The updates feed: the stored feed shows first, then the feed is read from the backend, which
 * marks it read. Callbacks arrive off the main thread, so the lists change in viewModelScope.
 */
@HiltViewModel
class UpdatesVM @Inject constructor(
    val networkRepo: NetworkRepo,
    val realm: RealmRepo
) : ViewModel() {
    /**
     * Built here from the injected repositories. SurveyPageVM reaches it through this property to
     * answer surveys.
     */
    val updatesFeedManager = UpdatesFeedManager(networkRepo, realm)

    var refreshing: MutableState<Boolean> = mutableStateOf(false)
    val feedItems: SnapshotStateList<FeedInfo> = mutableStateListOf()
    val collectedFeedItems: SnapshotStateList<FeedInfo> = mutableStateListOf()

    /**
     * The item whose survey is open; the survey screen reads it from here.
     */
    var feedInfo: FeedInfo? = null
        private set

    /**
     * The backend read starts only inside the Realm callback, so the stored lists are shown before
     * fresh data can replace the latest feed. Only feedItems receives the backend result.
     */
    init {
        updatesFeedManager.queryFromRealm { latest, collected ->
            show(feedItems, latest)
            show(collectedFeedItems, collected)
            updatesFeedManager.readUpdatesFeed(
                onSuccess = { show(feedItems, it) },
                onFail = { Log.e("UpdatesVM", "reading the feed failed") }
            )
        }
    }

    private fun show(list: SnapshotStateList<FeedInfo>, items: List<FeedInfo>) {
        viewModelScope.launch {
            // Clearing and adding run in one coroutine, so the list is replaced as a whole rather
            // than merged.
            list.clear()
            // Copies: the manager changes its items in place, and Compose skips a card handed the same instance
            list.addAll(items.map { it.copy().apply { savedResponses = it.savedResponses } })
        }
    }

    private fun stopRefreshing() {
        // Callbacks arrive off the main thread, so the flag is reset on viewModelScope, like the
        // lists.
        viewModelScope.launch { refreshing.value = false }
    }

    fun refresh(feedType: UpdateFeedType) {
        // Set before the request starts; every callback of either branch resets it.
        refreshing.value = true
        when (feedType) {
            UpdateFeedType.Latest -> updatesFeedManager.queryUpdatesFeedItems(
                onSuccess = { show(feedItems, it); stopRefreshing() },
                onFail = { stopRefreshing() }
            )
            UpdateFeedType.Collected -> updatesFeedManager.queryUpdatesCollectedFeedItems(
                onSuccess = { show(collectedFeedItems, it); stopRefreshing() },
                onFail = { stopRefreshing() }
            )
        }
    }

    fun toggleCollected(feedInfo: FeedInfo) {
        if (feedInfo.isCollected) {
            // Uncollecting returns both lists. Collecting returns only the latest one, so the
            // collected list is fetched again through refresh, which also toggles refreshing.
            updatesFeedManager.uncollectFeedItem(feedInfo,
                onSuccess = { latest, collected ->
                    show(feedItems, latest)
                    show(collectedFeedItems, collected)
                },
                onFail = { Log.e("UpdatesVM", "uncollecting failed") }
            )
        } else {
            updatesFeedManager.collectFeedItem(feedInfo,
                onSuccess = { latest ->
                    show(feedItems, latest)
                    refresh(UpdateFeedType.Collected)
                },
                onFail = { Log.e("UpdatesVM", "collecting failed") }
            )
        }
    }

    fun putFeedInfo(feedInfo: FeedInfo) {
        this.feedInfo = feedInfo
    }

    /**
     * An anomaly item leads to the Today tab at the night it is about, scrolled to the tagging
     * widget.
     */
    fun handleShortCut(feedInfo: FeedInfo, navigateToTab: (String, JsonObject) -> Unit) {
        // Only the negative anomaly type reads the negative payload; every other type tries the
        // positive one. An item without a sleep date returns without navigating.
        val sleepDate = if (feedInfo.insightTypeId == InsightTypeId.NegativeAnomaly.value) {
            feedInfo.negativeAnomaly()?.localSleepDate
        } else {
            feedInfo.positiveAnomaly()?.localSleepDate
        } ?: return
        val arguments = JsonObject().apply {
            // Formatted as yyyy-MM-dd in the device's default time zone, the form TodayVM uses for
            // its night keys.
            addProperty("sleepDate", SimpleDateFormat("yyyy-MM-dd").format(sleepDate))
            addProperty("scrollToWidget", TodayWidgets.Tagging.value)
        }
        navigateToTab("today_root", arguments)
    }
}
