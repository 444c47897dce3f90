/*
 * Defines fixed mock sleep inputs for exercising trend calculations over edge-case dates.
 */
package io.garriren.sleepwatch.util.RealmDebugTrendsTestCases

import io.garriren.sleepwatch.util.MockSleepInfoGeneratorProps

/**
 * One record sits months before five consecutive days whose third value falls by 1.0 each day,
 * from 8.0 to 4.0, while the other values never change.
 */
val trendsTestWeek1 = listOf(
    MockSleepInfoGeneratorProps("2024-08-10", 800, 4.0, 75.0, 0.05, 1.0, 6.0),
    MockSleepInfoGeneratorProps("2025-01-31", 800, 8.0, 75.0, 0.05, 1.0, 6.0),
    MockSleepInfoGeneratorProps("2025-02-01", 800, 7.0, 75.0, 0.05, 1.0, 6.0),
    MockSleepInfoGeneratorProps("2025-02-02", 800, 6.0, 75.0, 0.05, 1.0, 6.0),
    MockSleepInfoGeneratorProps("2025-02-03", 800, 5.0, 75.0, 0.05, 1.0, 6.0),
    MockSleepInfoGeneratorProps("2025-02-04", 800, 4.0, 75.0, 0.05, 1.0, 6.0)
)
