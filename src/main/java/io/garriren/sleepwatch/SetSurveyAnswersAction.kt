/*
 * Hands the list of survey answers to MainActivity's network repository unchanged.
 */
package io.garriren.sleepwatch

class SetSurveyAnswersAction(private val mainActivity: MainActivity) :
    (List<String>) -> Unit {
    override fun invoke(answers: List<String>) {
        mainActivity.networkRepo.setSurveyAnswers(answers)
    }
}
