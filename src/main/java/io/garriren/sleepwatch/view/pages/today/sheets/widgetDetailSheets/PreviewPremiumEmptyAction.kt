package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private fun interface PreviewPremiumEmptyAction : () -> Unit {
    object Impl : PreviewPremiumEmptyAction {
        /**
         * The body is empty, so invoking it changes nothing.
         */
        override fun invoke() {

        }
    }
}
