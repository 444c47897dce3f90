/*
 * Supplies an empty no-argument click handler with no effect.
 */
package io.garriren.sleepwatch.view.pages.trends

internal val PreviewNoOpClickLambda: () -> Unit = {
}
