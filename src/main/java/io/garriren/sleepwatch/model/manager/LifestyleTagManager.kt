package io.garriren.sleepwatch.model.manager

import io.garriren.sleepwatch.model.realmobjects.TagSelectedNameDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.network.responses.TagSelector
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LifestyleTagManager(val realm: Realm) {

    /**
     * Syncs stored tag definitions with the backend list, matched by tag selector id. Stored tags
     * the backend no longer lists are only flagged, never deleted. Tags present on both sides are
     * left as stored, so backend changes to them are not applied here.
     */
    fun loadStaticTagDefinitions(backendTags: List<TagSelector>) {

        //query database to get current tags
        val dbTags = realm.query<TagSelectorDbEntry>().find()

        // to make it easy to compare later we'll convert to maps
        val mapOfDbTags = mutableMapOf<String, TagSelectorDbEntry>()
        val mapOfBackendTags = mutableMapOf<String, TagSelector>()

        realm.query<TagSelectorDbEntry>().find().forEach {
            mapOfDbTags[it.tagSelectorId] = it
        }
        backendTags.forEach {
            mapOfBackendTags[it.tag_selector_id] = it
        }

        val realmWriteList = mutableListOf<TagSelectorDbEntry>()

        // if db has a value that the backend doesn't we need update the db to store that
        dbTags.forEach {
            if (mapOfBackendTags.containsKey(it.tagSelectorId).not()) {
                // the tag needs to be marked as not in the current library, on an unmanaged copy
                // (query results are frozen)
                realmWriteList.add(realm.copyFromRealm(it).apply { inCurrentLibrary = false })
            }
        }
        // if the backend has an ID that the db does not have we will add it to the db
        backendTags.forEach {
            val key = it.tag_selector_id
            if (mapOfDbTags.containsKey(key).not()) {
                val newTag = TagSelectorDbEntry().apply {
                    tagSelectorId = key
                    inCurrentLibrary = true
                    // New tags start outside the today widget.
                    inTodayWidget = false
                    name = it.name
                    analysisGroup = it.analysis_group
                    userInterfaceGroup = it.user_interface_group
                    keywords = it.keywords
                    valueType = it.value_type
                    questionTemplate = it.question_template
                    surveyVersion = it.survey_version
                    // A null selected_name list is stored as an empty list.
                    selectedNames = it.selected_name?.map {
                        TagSelectedNameDbEntry().apply {
                            this.key = it.key
                            this.name = it.value
                        }
                    }
                        .orEmpty()
                        .toRealmList()
                }

                realmWriteList.add(newTag)
            }

        }

        // The write runs asynchronously on the IO dispatcher, so this function returns before
        // anything is committed.
        CoroutineScope(Dispatchers.IO).launch {
            realm.write {
                realmWriteList.forEach {
                    // With UpdatePolicy.ALL, an object whose primary key already exists is updated
                    // instead of raising an error.
                    copyToRealm(it, updatePolicy = UpdatePolicy.ALL)
                }
            }
        }
    }
}
