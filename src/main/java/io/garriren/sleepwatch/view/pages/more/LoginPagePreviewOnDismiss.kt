/*
 * Private no-argument function object whose invoke does nothing when called.
 */
package io.garriren.sleepwatch.view.pages.more

private object LoginPagePreviewOnDismiss : () -> Unit {
    override fun invoke() {

    }

}
