/*
 * Names the three states an audio player can be in.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

enum class PlayerState(){
    Stopped,
    Playing,
    Paused
}
