/*
 * Realm-stored record of one loud noise spike, holding its time span, linked audio data, purge
 * flag, mode value, and lists of sound bounds and per-epoch decibel entries.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class LoudNoiseSpikeDetectionDbEntry constructor() : RealmObject {


   /**
    * As the primary key, id must be unique among stored entries.
    */
   @PrimaryKey
   var id: String = ""
   var forDate: String = ""
   var start: RealmInstant? = null
   var end: RealmInstant? = null
   var audioData: AudioDataDbEntry? = null
   var isPurged : Boolean = false

   var detectMode: Long  = 0



   var soundBounds: RealmList<SoundBoundDbEntry> = realmListOf<SoundBoundDbEntry>()

   var epochDbs: RealmList<EpochDecibleDbEntry> = realmListOf<EpochDecibleDbEntry>()





}
