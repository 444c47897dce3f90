/*
 * Fixed catalogue of sleep-interest choices, each with a numeric code (0 to 7 in declaration
 * order), a string id and a shorter metric event code. The numeric prefix of each id follows a
 * separate order from code: LISTEN_TO_SLEEP has code 0 but id prefix 4. Each metricEventCode is
 * the first 11 characters of its id, for example "4_listen_to" from "4_listen_to_my_sleep_sounds".
 */
package io.garriren.sleepwatch.onboarding

enum class SleepInterestCode(
    val code: Int,
    val id: String,
    val metricEventCode: String,
) {

  LISTEN_TO_SLEEP(
      code = 0,
      id = "4_listen_to_my_sleep_sounds",
      metricEventCode = "4_listen_to",
  ),
  REDUCE_MID_NIGHT(
      code = 1,
      id = "1_reduce_midnight_awakenings",
      metricEventCode = "1_reduce_mi",
  ),
  FALL_ASLEEP_FAST(
      code = 2,
      id = "2_fall_asleep_faster",
      metricEventCode = "2_fall_asle",
  ),
  BETTER_UNDERSTAND(
      code = 3,
      id = "5_better_understand_my_sleep",
      metricEventCode = "5_better_un",
  ),
  OPTIMIZE_MY_SLEEP(
      code = 4,
      id = "6_optimize_my_sleep_and_health",
      metricEventCode = "6_optimize_",
  ),
  IMPROVE_SNORING(
      code = 5,
      id = "3_improve_snoring_and_breathing",
      metricEventCode = "3_improve_s",
  ),
  IMPROVE_MOOD(
      code = 6,
      id = "7_improve_mood_and_energy_levels",
      metricEventCode = "7_improve_m",
  ),
  SOMETHING_ELSE(
      code = 7,
      id = "8_something_else",
      metricEventCode = "8_something",
  )
}
