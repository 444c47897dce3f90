package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.model.datastore.SurveyVMDataStore
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerResponseItem
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A survey of the updates feed. Answers go through the feed's view model, whose feed manager holds
 * the items the saved answers are read back into. The success message of an insight type is shown
 * once; the types already shown are kept in SurveyVMDataStore.
 */
@HiltViewModel
class SurveyPageVM @Inject constructor(
    @ApplicationContext context: Context
) : ViewModel() {
    private val dataStore = SurveyVMDataStore(context)
    private var feedInfo: FeedInfo? = null

    var updatesVM: UpdatesVM? = null
    var multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration? by mutableStateOf(null)
        private set
    val selectedItems: SnapshotStateList<FeedInfoMultiAnswerResponseItem> = mutableStateListOf()
    val showsSurveySuccessAlert: MutableState<Boolean> = mutableStateOf(false)
    val showsSurveyFailedAlert: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Called on every composition; only a new item resets the selection, to its saved answers.
     */
    fun load(feedInfo: FeedInfo) {
        if (this.feedInfo === feedInfo) return
        this.feedInfo = feedInfo
        val configuration = feedInfo.multiAnswerConfiguration()
        multiAnswerConfiguration = configuration
        selectedItems.clear()
        configuration?.let {
            selectedItems.addAll(it.availableResponses.filter { item -> item.id in feedInfo.savedResponses })
        }
    }

    /**
     * A single-answer question, or an answer marked single select, stands alone; picking any other
     * answer drops it.
     */
    fun didClick(feedItem: FeedInfoMultiAnswerResponseItem) {
        if (selectedItems.remove(feedItem)) return
        if (multiAnswerConfiguration?.multiChoice == false || feedItem.singleSelect == true) {
            selectedItems.clear()
        } else {
            selectedItems.removeAll { it.singleSelect == true }
        }
        selectedItems.add(feedItem)
    }

    fun didSave(onSuccess: () -> Unit, onFail: () -> Unit) {
        val configuration = multiAnswerConfiguration ?: return onFail()
        val feed = updatesVM ?: return onFail()
        val onAnswered: (List<FeedInfo>) -> Unit = { items ->
            viewModelScope.launch {
                feed.feedItems.clear()
                feed.feedItems.addAll(items)
            }
            onSuccess()
        }
        if (configuration.multiChoice == false) {
            feed.updatesFeedManager.answerSingleAnswerSurvey(configuration, selectedItems.toList(), onAnswered, onFail)
        } else {
            feed.updatesFeedManager.answerMultiAnswerSurvey(configuration, selectedItems.toList(), onAnswered, onFail)
        }
    }

    fun surveyFailed() {
        showsSurveyFailedAlert.value = true
    }

    /**
     * Shows the success alert when the question has a response message that this insight type has
     * not shown yet.
     */
    suspend fun checkIfShouldShowSuccessAlert(): Boolean {
        val insightType = feedInfo?.insightTypeId ?: return false
        val shown = dataStore.getInsightTypes() ?: setOf()
        showsSurveySuccessAlert.value = multiAnswerConfiguration?.responseMessage != null && insightType !in shown
        return showsSurveySuccessAlert.value
    }

    suspend fun didDismissSuccessAlert() {
        showsSurveySuccessAlert.value = false
        feedInfo?.let { dataStore.setInsightType(it.insightTypeId) }
    }
}
