/*
 * An onboarding screen that shows sleep-interest options as selectable cards, lets the user toggle
 * any number of them, and reveals a Continue button once at least one is chosen. The options come
 * from getInterestOptions, are shuffled once when the screen first composes, and then get a
 * "something else" entry added at the end. The selection lives in a remembered SleepInterestsState
 * whose set is changed in place and then wrapped in a new state object. Continue turns each
 * selected code into its id string and passes that list to the caller.
 */
package io.garriren.sleepwatch.onboarding

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.view.components.OptionCard
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import java.util.Collections

/**
 * onClickContinue receives the id of every selected code, in the order the set iterates them.
 */
@Composable
fun WelcomeToSleepWatch(
        onClickContinue: (List<String>) -> Unit,
) {
    // remember keeps the same mutable list across recompositions, so the shuffle and the append
    // below change the list that is actually drawn.
    val optionList = remember {
        mutableStateOf(getInterestOptions())
    }

    // This flag is remembered too, so the shuffle-and-append block runs once for as long as the
    // screen stays composed; without the flag every recomposition would reshuffle the list and add
    // one more "something else" card.
    val shouldShuffle = remember {
        mutableStateOf(true)
    }

    // Shuffle the options once; "Something else" is always appended last
    if(shouldShuffle.value){
        Log.d("Shuffle","calling shuffle")
        Collections.shuffle(optionList.value)
        shouldShuffle.value = false
        // It is appended after the shuffle, which keeps it last; the list grows from seven entries
        // to eight.
        optionList.value.add(SleepInterestOption(R.string.something_else,R.drawable.iconsurveysomethingelse,SleepInterestCode.SOMETHING_ELSE))
    }

    val interestsState = remember{
        // The selection starts empty, so the Continue overlay below starts hidden.
        mutableStateOf(SleepInterestsState(mutableSetOf()))
    }

    Surface(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.welcome_to_sleepwatch),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 30.dp),
                    color = Color.White.copy(alpha = 0.8f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                Column(
                        modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .weight(1f)
                                .animateContentSize()

                ) {
                    for (option in optionList.value) {
                        // The selected flag comes from set membership. A tap adds the code if it
                        // is absent and removes it if it is present. Because the set is a plain
                        // mutable set, changing it does not notify Compose; assigning a new
                        // SleepInterestsState to the state afterwards is the step that does.
                        OptionCard(stringResource(option.titleId),painterResource(option.iconId),option.code.name,interestsState.value.codeSelectionSet.contains(option.code),
                                onClick = {
                                    if(interestsState.value.codeSelectionSet.contains(option.code)){
                                        interestsState.value.codeSelectionSet.remove(option.code)
                                    }
                                    else{
                                        interestsState.value.codeSelectionSet.add(option.code)
                                    }
                                    interestsState.value = SleepInterestsState(interestsState.value.codeSelectionSet)
                                })
                    }
                    if(interestsState.value.codeSelectionSet.isNotEmpty()) {
                        // While the Continue overlay is showing, this 180dp gap lets the last
                        // cards scroll up above it instead of staying hidden under it.
                        Spacer(Modifier.height(180.dp))
                    }
                }
            }
            // The overlay is pinned to the bottom of the Box and shows only while something is
            // selected. It fades in over 200ms and slides from half its own height (it / 2).
            AnimatedVisibility(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    visible = interestsState.value.codeSelectionSet.isNotEmpty(),
                    enter = fadeIn(animationSpec = tween(200)) + slideInVertically(animationSpec = tween(200)) {
                        (it / 2)
                    },
                    exit = fadeOut(animationSpec = tween(200)) + slideOutVertically(animationSpec = tween(200)) {
                        (it / 2)
                    }
            ){
                // The gradient runs from transparent to black, so the cards fade out under the
                // button instead of ending at a hard edge.
                Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(
                                Brush.verticalGradient(
                                        listOf(Color.Transparent, SleepBlack, Color.Black)))

                        ){
                    // The button takes 70% of the overlay width and sits at the top of the
                    // gradient box.
                    OutlinedSleepButton(
                            text = "Continue",
                            modifier = Modifier
                                    .align(Alignment.TopCenter)
                                    .fillMaxWidth(0.7f)
                                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 46.dp),
                            onClick = {
                                val codeIdList = mutableListOf<String>()
                                interestsState.value.codeSelectionSet.toList().forEach {
                                    // mutableSetOf keeps insertion order, so the ids follow the
                                    // order of selection. For example, picking FALL_ASLEEP_FAST
                                    // and then IMPROVE_MOOD yields their ids in that order, and
                                    // deselecting an option and picking it again moves it to the
                                    // end.
                                    codeIdList.add(it.id)
                                }
                                onClickContinue(codeIdList)
                            }

                            )
                }

            }

        }

    }
}

/**
 * Each call builds a new mutable list of seven options in a fixed order. It is mutable so the
 * screen can shuffle it and append to it.
 */
fun getInterestOptions():MutableList<SleepInterestOption>{
return mutableListOf(
        SleepInterestOption(R.string.listen_to_my_sleep_sounds,R.drawable.iconsurveylistensleepsounds,SleepInterestCode.LISTEN_TO_SLEEP),
        SleepInterestOption(R.string.reduce_mid_night_awakenings,R.drawable.iconsurveyreduceawakenings,SleepInterestCode.REDUCE_MID_NIGHT),
        SleepInterestOption(R.string.fall_asleep_faster,R.drawable.iconsurveyfallasleepfaster,SleepInterestCode.FALL_ASLEEP_FAST),
        SleepInterestOption(R.string.better_understand_my_sleep,R.drawable.iconsurveybetterunderstandsleep,SleepInterestCode.BETTER_UNDERSTAND),
        SleepInterestOption(R.string.optimize_my_sleep_and_health,R.drawable.iconsurveyoptimizesleephealth,SleepInterestCode.OPTIMIZE_MY_SLEEP),
        SleepInterestOption(R.string.improve_snoring_and_breathing,R.drawable.iconsurveyimprovesnoring,SleepInterestCode.IMPROVE_SNORING),
        SleepInterestOption(R.string.improve_mood_and_energy_levels,R.drawable.iconsurveyimprovemood,SleepInterestCode.IMPROVE_MOOD),
)
}

/**
 * The preview renders the screen inside the app theme with a continue callback that does nothing.
 */
@Preview(
    showBackground = true, showSystemUi = true
)
@Composable
fun WelcomeToSleepWatchPreview() {
    SleepWatchTheme {
        WelcomeToSleepWatch(onClickContinue = {})
    }
}
