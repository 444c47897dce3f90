/*
 * Maps each fatigue answer to a snake-case text string.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

enum class FatiguenessResponseValues(val text: String){
    NOT_AT_ALL_FATIGUED("not_at_all_fatigued"),
    SOMEWHAT_FATIGUED("somewhat_fatigued"),
    COMPLETELY_FATIGUED("completely_fatigued"),
    /**
     * The skip value's text is just skip, without the fatigued suffix.
     */
    SKIP_FATIGUED("skip")
}
