/*
 * Each sound choice is tied to a relative MP3 path. Declaration order fixes each entry's ordinal
 * and the order that values() returns, so inserting or moving an entry shifts both for all entries
 * after it.
 */
package io.garriren.sleepwatch.view.pages.more

/**
 * Every assetName starts with mp3/white_noise_ and ends in .mp3. It has no leading slash, so it
 * resolves against whatever root the caller reads from.
 */
enum class Noise(val assetName: String) {
    Rain("mp3/white_noise_rain.mp3"),
    HeavyRain("mp3/white_noise_heavy_rain.mp3"),
    UmbrellaRain("mp3/white_noise_umbrella_rain.mp3"),
    FountainRain("mp3/white_noise_fountain_rain.mp3"),
    TricklingWater("mp3/white_noise_trickling_water.mp3"),


    Thunder("mp3/white_noise_thunder.mp3"),
    WhiteNoise("mp3/white_noise_white_noise.mp3"),
    PinkNoise("mp3/white_noise_pink_noise.mp3"),



    SoftStatic("mp3/white_noise_soft_static.mp3"),
    Fan("mp3/white_noise_fan.mp3"),
    Creek("mp3/white_noise_creek.mp3"),
    UnderWater("mp3/white_noise_underwater.mp3"),
    TidePool("mp3/white_noise_tide_pool.mp3"),
    SloshyWaterside("mp3/white_noise_sloshy_waterside.mp3"),



    BeachBreeze("mp3/white_noise_beach_breeze.mp3"),
    Wind("mp3/white_noise_wind.mp3"),
    SpaceBreeze("mp3/white_noise_space_breeze.mp3"),
    Campfire("mp3/white_noise_campfire.mp3"),
    MorningBirds("mp3/white_noise_morning_birds.mp3"),
    Crickets("mp3/white_noise_crickets.mp3"),



    Ambiance("mp3/white_noise_ambiance.mp3"),
    CrystalCave("mp3/white_noise_crystal_cave.mp3"),
    HealingEther("mp3/white_noise_healing_ether.mp3"),
    RetroChords("mp3/white_noise_reto_chords.mp3")
}
