/*
 * Backs a tagging screen for one sleep record. At construction it pulls its inputs out of a shared
 * object store: UI state, widget type, tag group, an override tag and a tag to edit. It then
 * watches the newest sleep entry from that UI state in Realm and republishes it, with the tag
 * group, through taggingFlow. addTag and removeTag change the tag instances on a sleep entry in
 * one Realm write, then read back every tag instance for that date and send them through
 * networkRepo.uploadAnsweredTags. Property initializers and init blocks run top to bottom, so
 * sleepInfoDb must be declared before the queries that read it.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagAnswerDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LifecycleTaggingVM @Inject constructor
        (
    val realm: RealmRepo,
    val networkRepo: NetworkRepo,
    store: VMNonPareceableStore
): ViewModel() {
    // Values are pulled from the store by string key; a missing key or an object of another type
    // leaves the property null because of the safe cast.
    private val uiState = store.getObject(
        "uistate") as? TodayUIState
    var realmSleepInfoDbEntry: SleepInfoDbEntry? = null

    // Runs asynchronously, so right after this returns realmSleepInfoDbEntry still holds its
    // previous value, which is null at first.
    fun getSleepInfo(forDate: String) {
        viewModelScope.launch {
            realmSleepInfoDbEntry = realm.getSleepInfoDbEntry(forDate)
        }
    }

    var isPremium = mutableStateOf(false)

    val widgetType = store.getObject("widget_type") as? SleepWidgetType
    private val tagGroup = store.getObject(
        "tag_group") as? TagInfo

    // Read once at construction; the last init block then sets this key to null in the store, so a
    // later instance of this view model finds no override unless one is stored again.
    val tagConfirmationOverride = store.getObject("tag_confirmation_override") as? TagInstanceDbEntry

    val tagDbEntryToEdit = store.getObject("tag_definition_db_entry_to_edit") as? TagSelectorDbEntry

    // Starts as a default LifecycleTaggingUiState and is replaced on every change of
    // sleepInfoRealmResults.
    val taggingFlow = MutableStateFlow(LifecycleTaggingUiState())

    // Not viewModelScope: the dialog closes its sheet right after answering, which clears this view model before
    // the answer is uploaded
    var addTag: (TagSelectorDbEntry, TagSelectedNameDbEntry, SleepInfoDbEntry?) -> Unit = { tagToUpdateOrDelete, value, entry ->
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("TagUpload", "trying to add tag")
            try {
                // findLatest gives the live copies of the passed objects inside this transaction;
                // if either is gone from the database nothing is written, but the upload below
                // still runs.
                realm.realm.write {
                    if (entry != null) {
                        val sleepEntry = findLatest(entry)
                        val tag = findLatest(tagToUpdateOrDelete)

                        if (tag != null && sleepEntry != null) {
                            // Matching is by tagSelectorId, so through this path one sleep entry
                            // keeps at most one instance per selector: a second answer replaces
                            // the first instead of adding a row.
                            val existingTag = sleepEntry.tagInstanceList?.find {
                                it.tagSelector?.tagSelectorId == tagToUpdateOrDelete.tagSelectorId
                            }

                            if (existingTag == null) {
                                // Add new tag
                                tag.inTodayWidget = true
                                // A new instance also marks its selector inTodayWidget; the
                                // managed instance gets the selector, the sleep entry's forDate
                                // and an answer holding the selected name's key, then joins the
                                // entry's list.
                                val newTag = copyToRealm(
                                    TagInstanceDbEntry()
                                )
                                val newTagLatest: TagInstanceDbEntry? =
                                    findLatest(newTag)
                                val tagAnswer = TagAnswerDbEntry()
                                tagAnswer.stringValue = value.key


                                newTagLatest?.tagSelector = tag
                                newTagLatest?.forDate = sleepEntry.forDate
                                newTagLatest?.tagAnswer = tagAnswer

                                sleepEntry.tagInstanceList.add(newTag)
                            } else {
                                // Update existing tag
                                existingTag?.let {
                                    // An existing instance keeps its selector and date; only its
                                    // answer object is replaced with one holding the new key.
                                    val tagAnswer = TagAnswerDbEntry()
                                    tagAnswer.stringValue = value.key

                                    val existingTagLatest = findLatest(it)
                                    existingTagLatest?.tagAnswer = tagAnswer
                                }
                            }
                        }
                    }
                }
                // Call uploadAnsweredTags after the write operation is completed
                entry?.forDate?.let { forDate ->
                    realm.realm.write {
                        // The query takes every tag instance with this forDate, not only the
                        // changed one, so the upload carries the day's full set of answers.
                        val tagInstances = query(
                            TagInstanceDbEntry::class,
                            "forDate == $0",
                            forDate).find()
                        networkRepo.uploadAnsweredTags(tagInstances,
                            forDate,
                            onSuccess = {
                                Log.d("TagUpload", "Tags uploaded successfully after addTag.")
                            },
                            onFailure = {
                                Log.e("TagUpload", "Failed to upload tags after addTag.")
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception in either transaction lands here and is only logged; if the first
                // write throws, the upload is skipped.
                Log.e("RealmError", "Error while updating tags: $e")
            }
        }
    }


    // Counterpart of addTag: clears the selector's inTodayWidget flag, removes the matching
    // instance from the entry's list and deletes it, then uploads the day's remaining instances.
    var removeTag: (TagSelectorDbEntry, SleepInfoDbEntry?) -> Unit = { tagToUpdateOrDelete, entry ->
        Log.e("TagUpload", "trying to remove tag")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                realm.realm.write {
                    val tag = findLatest(tagToUpdateOrDelete)
                    if (tag != null) {
                        tag.inTodayWidget = false
                        copyToRealm(tag)
                    }

                    // Find the sleep entry in the current write transaction
                    if (entry != null) {
                        val sleepEntry = findLatest(entry)
                        if (sleepEntry != null) {
                            // Find the tag instance to be deleted
                            val tagToDelete = sleepEntry.tagInstanceList.find {
                                it.tagSelector?.tagSelectorId == tagToUpdateOrDelete.tagSelectorId
                            }

                            // Delete the tag instance if found
                            if (tagToDelete != null) {
                                // Both steps are needed: removal from the list alone would leave
                                // the instance in the database, where the forDate query below
                                // would still find it and upload it.
                                sleepEntry.tagInstanceList.remove(tagToDelete)
                                delete(tagToDelete)
                            }
                        }
                    }
                }
                // Call uploadAnsweredTags after the write operation is completed
                entry?.forDate?.let { forDate ->
                    realm.realm.write {
                        val tagInstances = query(
                            TagInstanceDbEntry::class,
                            "forDate == $0",
                            forDate).find()
                        networkRepo.uploadAnsweredTags(tagInstances,
                            forDate,
                            onSuccess = {
                                Log.d("TagUpload", "Tags uploaded successfully after removeTag.")
                            },
                            onFailure = {
                                Log.e("TagUpload", "Failed to upload tags after removeTag.")
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("RealmError", "Error while updating tags: $e")
            }
        }
    }

    // The newest day is the last element of last3DaysSleepList; this is null when the UI state is
    // missing or the list is empty.
    private var sleepInfoDb = uiState?.last3DaysSleepList?.lastOrNull()

    private var lastThreeDays = uiState?.last3DaysSleepList ?: emptyList()

    init {
        viewModelScope.launch {
            // collect runs until viewModelScope is cancelled, which is why each long-running
            // collector gets its own launch.
            networkRepo.isPremiumFlow().collect {
                isPremium.value = it
            }
        }
    }

    // Filters on the chosen day's forDate; find() returns a live result that the next init block
    // turns into a flow.
    private var sleepInfoRealmResults: RealmResults<SleepInfoDbEntry>? =
        realm.realm.query(
            SleepInfoDbEntry::class,
            "forDate == $0",
            sleepInfoDb?.forDate
        ).find()

    init {
        viewModelScope.launch {
            // asFlow emits the current result and then one per change; the first matching entry,
            // or null when none exists, goes into taggingFlow with tagGroup, which must be present
            // in the store or the !! throws.
            sleepInfoRealmResults?.asFlow()?.collect { changes ->
                taggingFlow.value = LifecycleTaggingUiState(
                    tagGroup = tagGroup!!,
                    sleepInfoDbEntry = changes.list.firstOrNull()
                )
            }
        }

    }

    private var lastFewDaysResults: RealmResults<SleepInfoDbEntry>? = null

    init {
        sleepInfoDb?.let { sleepInfo ->
            val year = sleepInfo?.year!!
            val monthYear = sleepInfo?.monthYear!!
            val dayOfMonth = sleepInfo?.dayOfMonth!!

            // Midnight at the start of the record's day, placed in the record's own time zone
            // below.
            val todaysDate = LocalDateTime.of(
                year,
                monthYear,
                dayOfMonth,
                0,
                0,
                0
            )
            val sixDaysAgoDate = todaysDate.minusDays(6) // 6 days ago, seven days inclusive

            // Both bounds are midnights in timezoneOfRecordId converted to epoch seconds, and both
            // are inclusive, so the window spans seven midnights; an entry whose dateUTC falls
            // after the record day's midnight is outside it.
            lastFewDaysResults = realm.realm.query(
                SleepInfoDbEntry::class,
                "dateUTC >= $0 AND dateUTC <= $1",
                RealmInstant.from(
                    ZonedDateTime.of(
                        sixDaysAgoDate,
                        ZoneId.of(sleepInfo.timezoneOfRecordId)
                    ).toEpochSecond(),
                    0
                ),
                RealmInstant.from(
                    ZonedDateTime.of(
                        todaysDate,
                        ZoneId.of(sleepInfo.timezoneOfRecordId)
                    ).toEpochSecond(),
                    0
                )
            ).find()
        }
    }

    init {
        // Runs last, after tagConfirmationOverride has already been read into this instance.
        store.putObject("tag_confirmation_override", null)
    }
}
