/*
 * Builds a today_root route from optional JSON arguments, selects tab index 0, then navigates
 * there; a request for any other page does nothing.
 */
package io.garriren.sleepwatch

import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import com.google.gson.JsonObject

internal class SelectTodayRoot(
    private val mainNavController: NavHostController,
    private val selectedTabItemIndex: MutableIntState,
) : (String, JsonObject?) -> Unit {
    override fun invoke(page: String, jsonObject: JsonObject?) {
        if (page != "today_root") return

        var route = "today_root"
        // Append each JSON entry as a query parameter; without arguments, fall back to placeholder values
        jsonObject?.let {
            var isFirstParam = true
            // For {"sleepDate":"d","n":1} the route becomes today_root?sleepDate="d"&n=1, because
            // each JsonElement is inserted via toString, so strings keep their quotes and nothing
            // is URL-encoded. An empty object leaves plain today_root.
            it.keySet().forEach { key ->
                route = if (isFirstParam) {
                    isFirstParam = false
                    "$route?$key=${it[key]}"
                } else {
                    "$route&$key=${it[key]}"
                }
            }
        } ?: run {
            route = "$route?sleepDate=N/A&" +
                "scrollToWidget=N/A"
        }

        // The index is set before navigating, so the bar shows tab 0 as selected.
        selectedTabItemIndex.intValue = 0
        mainNavController.navigate(route)
    }
}
