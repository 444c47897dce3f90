/*
 * Realm-stored tag selector record with flags and text fields, owning a list of selected-name
 * entries that can be flattened into a key-to-name map.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class TagSelectorDbEntry : RealmObject {
    /**
     * Primary key, so every stored entry needs a distinct tagSelectorId.
     */
    @PrimaryKey
    var tagSelectorId = ""
    var inCurrentLibrary = false
    var inTodayWidget = false
    var name = ""
    var analysisGroup = ""
    var userInterfaceGroup = ""
    var keywords = ""
    var valueType = ""
    var questionTemplate = ""
    var surveyVersion = ""
    var selectedNames: RealmList<TagSelectedNameDbEntry> = realmListOf()

    /**
     * associateBy keeps the last item for a repeated key, so later entries overwrite earlier ones.
     */
    fun convertSelectedNamesToMap(): Map<String, String> {
        return selectedNames.associateBy({ it.key }, { it.name })
    }
}
