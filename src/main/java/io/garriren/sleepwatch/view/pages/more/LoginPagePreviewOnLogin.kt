/*
 * Private function object taking an email and two callbacks; invokes neither.
 */
package io.garriren.sleepwatch.view.pages.more

private object LoginPagePreviewOnLogin : (String, () -> Unit, () -> Unit) -> Unit {
    override fun invoke(email: String, success: () -> Unit, failed: () -> Unit) {

    }

}
