/*
 * Names the seven sleep edit pages; all but the final YoureAllSet pose a question.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

enum class SleepEditPages {
    WhenDidYouFallAsleep,
    WhenDidYouGetOutOfBed,
    HowLongDidItTakeYouFallAsleep,
    HowManyTimesDidYouWakeUp,
    ForEachAwakeningHowLong,
    HowWellRestedDidYouFeel,
    YoureAllSet
}
