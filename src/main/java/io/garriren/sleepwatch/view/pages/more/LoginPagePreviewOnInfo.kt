/*
 * Private function object that accepts a LogInInfo and ignores it entirely.
 */
package io.garriren.sleepwatch.view.pages.more

import io.garriren.sleepwatch.onboarding.LogInInfo

private object LoginPagePreviewOnInfo : (LogInInfo) -> Unit {
    override fun invoke(info: LogInInfo) {

    }

}
