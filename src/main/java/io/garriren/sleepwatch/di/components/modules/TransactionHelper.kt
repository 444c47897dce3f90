package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow

class TransactionHelper {
  val restedNessMap = MutableStateFlow<Map<String, String>>(mapOf())


  /**
   * helpers for getting flows of objects being updated, so we can react to changes without binding to the realm db.
   */
  val pendingRestednessTransactionFlow: MutableStateFlow<Map<String, String>>
    get() = restedNessMap

  /**
   * Records a pending restedness value for the given day in the in-memory cache.
   * It does not make any http call itself.
   */
  fun submitRestednessTransactionValue(forDateKey: String, restednessValue: String) {
    // Update the in-memory map and publish the result to the MutableStateFlow

    val newMap: MutableMap<String, String> = mutableMapOf()
    // A fresh map is assigned because StateFlow emits only when the new value is unequal to the
    // old. Setting the same value again for a day leaves the map equal, so nothing is emitted.
    newMap.putAll(restedNessMap.value)
    newMap[forDateKey] = restednessValue

    restedNessMap.value = newMap

    Log.d(LogTag, "Restedness Transaction Value of $restednessValue for day $forDateKey ADDED to in-memory cache. New transaction map published to MutableStateFlow")
  }

  /**
   * This method is used to remove a pending transaction from our local cache.
   */
  fun removeRestednessTransactionValue(forDateKey: String) {
    val newMap: MutableMap<String, String> = mutableMapOf()
    newMap.putAll(restedNessMap.value)
    // Removing an absent key leaves an equal map, so collectors are not notified.
    newMap.remove(forDateKey)

    restedNessMap.value = newMap
    Log.d(LogTag, "Restedness Transaction Value for day $forDateKey REMOVED in-memory cache. New transaction map published to MutableStateFlow")
  }

  private companion object {
    private const val LogTag = "TransactionHelper"
  }

}
