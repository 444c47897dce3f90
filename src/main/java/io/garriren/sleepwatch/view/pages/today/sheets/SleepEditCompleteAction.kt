/*
 * Wraps onCompleteEdit in a lambda of the same shape that forwards the edit, activity level and
 * restedness value unchanged.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import io.garriren.sleepwatch.network.RHR.SleepEditRHR

fun sleepEditCompleteAction(onCompleteEdit: (SleepEditRHR, Double, RestednessResponseValues) -> Unit): (SleepEditRHR, Double, RestednessResponseValues) -> Unit {
    return { edit, activityLevel, restednessValue ->
        onCompleteEdit(edit, activityLevel, restednessValue)
    }
}
