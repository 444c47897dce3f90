/*
 * Returns a selection callback that stores the chosen index into the shared restedness state.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableIntState

fun restednessSelect(restednessIndex: MutableIntState): (Int) -> Unit {
    return { index ->
        restednessIndex.intValue = index
    }
}
