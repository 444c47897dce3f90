/*
 * Adapts TodayVM to a four-Int function that passes the awake, light, deep and rem values to
 * updateSleepDataList in that order.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.TodayVM

internal class TodayRouteSleepDataUpdate3_2(
    private val todayVM: TodayVM,
) : Function4<Int, Int, Int, Int, Unit> {
    override fun invoke(awake: Int, light: Int, deep: Int, rem: Int) {
        todayVM.updateSleepDataList(awake, light, deep, rem)
    }
}
