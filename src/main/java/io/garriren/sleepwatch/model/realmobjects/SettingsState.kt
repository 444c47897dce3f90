package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class SettingsState : RealmObject {
    /**
     * The primary key defaults to 1, so instances that never set it all map to one stored settings
     * record.
     */
    @PrimaryKey var sleepId: Int = 1

    var fatigueness: Boolean = true
    var restedness: Boolean = true
    var allDay: Boolean = true
    /**
     * The sensitivity is stored as free text, and nothing here restricts its value.
     */
    var sensitivity: String = "Default"
    /**
     * Default of 28800 seconds, an eight-hour goal, as SettingsStateData has.
     */
    var sleepGoalSeconds : Int = 28800
    var smartReminders: Boolean = false
}
