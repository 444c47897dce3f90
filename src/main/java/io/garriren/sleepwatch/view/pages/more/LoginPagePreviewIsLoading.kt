/*
 * Private function object whose invoke returns false on every call.
 */
package io.garriren.sleepwatch.view.pages.more

private object LoginPagePreviewIsLoading : () -> Boolean {
    override fun invoke(): Boolean = false

}
