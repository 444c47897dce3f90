/*
 * Attaches a listener to one Realtime Database reference that logs each new value read as a
 * String, and logs the error message if the listener is cancelled.
 */
package io.garriren.sleepwatch.util

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

fun listenToRealtimeDatabaseEvents() {
  val database = FirebaseDatabase.getInstance()
  val myRef = database.getReference("TODO path_to_data")
  // Each call attaches one more listener, and none is removed in this function.
  myRef.addValueEventListener(object: ValueEventListener{
    override fun onDataChange(snapshot: DataSnapshot) {
      val value = snapshot.getValue(String::class.java)
      Log.d("Firebase", " data change " + value)
    }
    override fun onCancelled(error: DatabaseError) {
      Log.e("Firebase", "Error: " + error.message)
    }
  })
}
