/*
 * Renders a screen where the user switches sound cards on and off in a three-column grid, then
 * starts or pauses playback through the application object. A fixed card list becomes a remembered
 * map from each noise type to an on/off flag. Tapping a card replaces that map, which recolours
 * the card's ring and controls whether the bottom control bar shows. The Play/Pause button calls
 * startSound or pauseSound on SleepWatchApplication and then sets a local isPlaying flag through
 * checkIsPlaying. That same helper also runs on every composition to resync the flag from the
 * application.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.SleepWatchApplication
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender

/**
 * Lays out a Box that holds the header and grid column, with the control bar overlaid at its
 * bottom centre. The grid's 200dp bottom content padding lets the last row scroll up clear of that
 * bar.
 */
@Composable
fun WhiteNoisePage(){
    // The list order fixes the grid order and also the order in which the Play button searches for
    // an enabled sound. Each name is a fixed English string that serves as both the label and the
    // icon's content description. The list is rebuilt on every recomposition, while the flag map
    // below is built from it only once.
    val noiseSet = listOf(
        NoiseCard(R.drawable.iconrain, "Rain", Noise.Rain),
        NoiseCard(R.drawable.iconheavyrain, "Heavy Rain", Noise.HeavyRain),
        NoiseCard(R.drawable.iconumbrellarain, "Umbrella Rain", Noise.UmbrellaRain),
        NoiseCard(R.drawable.iconfountainrain, "Fountain Rain", Noise.FountainRain),
        NoiseCard(R.drawable.icontricklingwater, "Trickling Water", Noise.TricklingWater),

        NoiseCard(R.drawable.iconthunder, "Thunder", Noise.Thunder),

        NoiseCard(R.drawable.iconwhitenoise, "White Noise", Noise.WhiteNoise),
        NoiseCard(R.drawable.iconpinknoise, "Pink Noise", Noise.PinkNoise),
        NoiseCard(R.drawable.iconsoftstatic, "Soft Static", Noise.SoftStatic),
        NoiseCard(R.drawable.iconfan, "Fan", Noise.Fan),

        NoiseCard(R.drawable.iconcreek, "Creek", Noise.Creek),
        NoiseCard(R.drawable.iconunderwater, "Underwater", Noise.UnderWater),
        NoiseCard(R.drawable.icontidepool, "Tide Pool", Noise.TidePool),
        NoiseCard(R.drawable.iconsloshywaterside, "Sloshy Waterside", Noise.SloshyWaterside),
        NoiseCard(R.drawable.iconbeachbreeze, "Beach Breeze", Noise.BeachBreeze),
        NoiseCard(R.drawable.iconwind, "Wind", Noise.Wind),
        NoiseCard(R.drawable.iconspacebreeze, "Space Breeze", Noise.SpaceBreeze),

        NoiseCard(R.drawable.iconcampfire, "Campfire", Noise.Campfire),
        NoiseCard(R.drawable.iconmorningbirds, "Morning Birds", Noise.MorningBirds),
        NoiseCard(R.drawable.iconcrickets, "Crickets", Noise.Crickets),

        NoiseCard(R.drawable.iconambiance, "Ambiance", Noise.Ambiance),
        NoiseCard(R.drawable.iconcrystalcave, "Crystal Cave", Noise.CrystalCave),
        NoiseCard(R.drawable.iconhealingether, "Healing Ether", Noise.HealingEther),
        NoiseCard(R.drawable.iconretrochords, "Retro Chords", Noise.RetroChords)
    )

    // The cast throws ClassCastException if the running application is not a
    // SleepWatchApplication. Playback control (startSound, pauseSound, isPlaying) is reached only
    // through this object.
    val context = LocalContext.current.applicationContext as SleepWatchApplication

    // groupBy returns a LinkedHashMap keyed by type in first-appearance order, and mapValues keeps
    // that order, so the keys follow noiseSet with every flag false. Two cards sharing a type
    // would collapse into one key and toggle together.
    val enabledNoises = remember {
        mutableStateOf(noiseSet.groupBy { it.type }.mapValues { false })
    }
    // Starts false, but the next line overwrites it with the application's real playback state on
    // each composition, so returning to the page while sound plays shows Pause.
    val isPlaying = remember { mutableStateOf(false) }
    checkIsPlaying(isPlaying, context)

    Box(modifier = Modifier
        .fillMaxWidth(1f),
    contentAlignment = Alignment.TopStart){
        Column(
            modifier = Modifier
                .background(SleepBlack),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.white_noise),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium,
                    color = Color.White,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                )

                Text(
                    text = stringResource(R.string.play_any_or_all),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 56.dp, end = 56.dp, top=16.dp, bottom = 16.dp)
                )
            }

            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.background(
                    SleepBlack,
                ),
                contentPadding = PaddingValues(start = 16.dp, end=16.dp, top=16.dp, bottom=200.dp),
                reverseLayout = false
            ) {
                // enabled is read inside the item, so a changed map recomposes the items and their
                // ring colours.
                items(noiseSet) { item ->
                    val enabled = enabledNoises.value.getValue(item.type)
                    // The click copies the map and assigns a new instance instead of editing in
                    // place. The state holder only notices a new value, so an in-place edit would
                    // not redraw anything. Example: tapping Rain twice sets its flag to true and
                    // then back to false.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.clickable(onClick = {
                            val newMap = enabledNoises.value.toMutableMap()
                            newMap[item.type] = !enabledNoises.value.getValue(item.type)
                            enabledNoises.value = newMap
                        })
                    ){
                        // The ring border is drawn in SleepLavender when the card is enabled and
                        // in DarkGray otherwise. Padding comes before aspectRatio, so the 16dp top
                        // gap is part of the 56dp-wide circle's box.
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .align(Alignment.CenterHorizontally)
                                .width(56.dp)
                                .padding(top = 16.dp)
                                .aspectRatio(1f)
                                .border(4.dp,
                                    if(enabled) SleepLavender else Color.DarkGray,
                                CircleShape),
                            contentAlignment = Alignment.TopStart
                        ){
                            // The icon is scaled to 1.2 times its size and centred inside the
                            // circular box.
                            Image(
                                imageVector = ImageVector.vectorResource(item.icon),
                                contentDescription = item.name,
                                alignment = Alignment.Center,
                                modifier = Modifier
                                    .scale(1.2f)
                                    .align(Alignment.Center)
                            )
                        }
                        Text(
                            text = item.name,
                            fontSize = 15.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(start=10.dp, end = 10.dp, top = 16.dp)
                                .align(Alignment.CenterHorizontally)
                        )
                    }
                }
            }
        }
        // The bar shows while at least one noise is selected or a sound is playing, so Play can
        // never run with nothing enabled.
        AnimatedVisibility(
            visible = enabledNoises.value.values.contains(true) || isPlaying.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(tween(200)) + slideInVertically(tween(200)) { it / 2 },
            exit = fadeOut(tween(200)) + slideOutVertically(tween(200)) { it / 2 },
        ) {
            // The vertical gradient runs from transparent at the top to black at the bottom, so
            // grid rows fade out behind the bar instead of being cut off sharply.
            Box(
                modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            SleepBlack,
                            Color.Black
                        )
                    )
                ),
            contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.fillMaxWidth()
                    ){
                    // Equal-weight spacers on both sides take up the spare width, which centres
                    // the Play/Pause button in the row.
                    Spacer(modifier = Modifier.weight(1f))
                        // The branch is chosen from context.isPlaying(), not from the local flag,
                        // so the action follows the application's actual state even if the flag is
                        // stale.
                        Button(
                            colors = ButtonDefaults.buttonColors(AlmostSleepBlack, AlmostSleepBlack),
                            onClick = {
                                if(!context.isPlaying()){
                                    // Entries are scanned in noiseSet order, and only the first
                                    // enabled sound is started before the loop breaks. Example:
                                    // with Thunder and Rain both enabled, Rain starts, because it
                                    // comes earlier in the list.
                                    for (noiseType in enabledNoises.value.entries){
                                        if(noiseType.value){
                                            context.startSound(noiseType.key.assetName)
                                            break
                                        }
                                    }
                                    // The flag is set to true directly instead of being read back
                                    // from the application, so the label switches to Pause at
                                    // once.
                                    checkIsPlaying(isPlaying, context, true)
                                }
                                else{
                                    // After pausing, the flag is forced to false in the same way,
                                    // so the label returns to Play without waiting for the next
                                    // composition's resync.
                                    context.pauseSound()
                                    checkIsPlaying(isPlaying, context, false)
                                }
                            }
                        ) {
                            // The label follows the local flag rather than querying the
                            // application, so it changes on the recomposition caused by the flag
                            // write above.
                            Text(
                                text = if(isPlaying.value) "Pause" else "Play",
                                color = SleepLavender,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    Button(
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 32.dp)
                            .align(Alignment.CenterHorizontally),
                        shape = MaterialTheme.shapes.extraLarge,
                        colors = ButtonDefaults.buttonColors(MintCyan, MintCyan),
                        onClick = { }
                    ) {
                        Text(text = "Choose sound(s)")
                    }
                }
            }
        }
    }
}

/**
 * Sets the flag to newState when one is given; otherwise it copies context.isPlaying(). With no
 * argument it acts as a resync, which the page runs on each composition. With true or false it
 * records the state the caller has just requested.
 */
private fun checkIsPlaying(isPlaying: MutableState<Boolean>, context: SleepWatchApplication, newState: Boolean?=null){
    if(newState!=null){
        isPlaying.value = newState
    }
    else{
        isPlaying.value = context.isPlaying()
    }
}
