/*
 * Accepts a non-null String and discards it, so calls have no effect.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewTextListener : (String) -> Unit {
    override fun invoke(value: String) {}
}
