package io.garriren.sleepwatch.view.pages.more

/**
 * Lists three kinds of help option, each given a distinct integer from 0 to 2.
 */
enum class HelpOptionCode(code: Int) {
    TROUBLESHOOTING(0),
    HELP_CENTER(1),
    FEEDBACK_AND_SUPPORT(2)
}
