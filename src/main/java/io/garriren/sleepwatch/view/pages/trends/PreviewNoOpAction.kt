/*
 * Supplies an empty no-argument action that does nothing when invoked.
 */
package io.garriren.sleepwatch.view.pages.trends

internal val PreviewNoOpAction: () -> Unit = {
}
