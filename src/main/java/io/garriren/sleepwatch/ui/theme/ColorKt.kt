/*
 * Holds the app's shared Compose colours as top-level constants on one file class, so each is
 * built once and read directly by theme and widget code. Most are ARGB longs whose top byte 0xFF
 * means fully opaque, and a few use the separate channel constructor. Several groups are ordered
 * scales or gradient stops. The closing block re-exposes some constants under lower-case names
 * through renamed getters. The JvmName annotation makes Java see the class as ColorKt instead of
 * the default taken from the file name, ColorKtKt.
 */
@file:JvmName("ColorKt")

package io.garriren.sleepwatch.ui.theme

import androidx.compose.ui.graphics.Color

val DarkBlack = Color(0xFF000000)
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
/**
 * Uses the Int channel constructor with alpha defaulting to opaque, so it equals 0xFF6EB4D2 (110 =
 * 0x6E, 180 = 0xB4, 210 = 0xD2).
 */
val SkyBlue = Color(110,180,210)
val ChalkBlue = Color(0xFF425F6F)
val Pink40 = Color(0xFF7D5260)

val SleepBlack = Color(0xFF08090A)
val midnightBlue = Color(0xFF10223B)
val AlmostSleepBlack = Color(0xFF18191A)
val DarkerGray = Color(0xFF1A1A1A)
/**
 * Holds the same value as Periwinkle, but the two are separate constants, so changing one leaves
 * the other as it is.
 */
val SleepLavender = Color(0xFF6F8BFF)
val Slate = Color(0xFF36403F)
val GreyMine = Color(0xFF2D2D2D)
val graphite = Color(0xFF252527)
val NightGray = Color(0xFF1C1C1E)
val moonlightGray = Color(0xFF364255)
val MintCyan = Color(0xFFBBF2EB)
val Aqua = Color(0xFF5DC9DE)
val AquaMarine = Color(0xFF7FFFD4)
val ElectricBlue = Color(0xFF2CD4B8)
val CoolBlue = Color(0xFF91DBFC)
val CherryRed = Color(0xFFFE2B68)
val CarbonFiber = Color(0xFF282828)
val tangerine = Color(0xFFEC8D73)
val orangeRed = Color(0xFFF5636D)
val AquaVerde = Color(0xFF00D47E)

/**
 * Holds the same value as NightGray, 0xFF1C1C1E, as an independent constant.
 */
val bottomNav = Color(0xFF1C1C1E)

val seafoam = Color(0xFF73DC75)
val Squash = Color(0xFFEEE570)
val DuckEggBlue = Color(0xFFB3F8EF)
val lightOrange = Color(0xFFEDB972)
val LighterMustard = Color(0xFFF6D668)
val DimGray = Color(0xFF7A7A7A)
val Periwinkle = Color(0xFF6F8BFF)
val DarkTeal = Color(0xFF088796)
val LightTeal = Color(0xFF5ADBC9)
val GrayLavendar = Color(0xFFA9B2DB)
val DarkLavendar = Color(0xFF787DBA)
val darkPurple = Color(0xFF545CBA)
val lilacGray = Color(0xFF586C7E)
val PastelRed = Color(0xFFFF5757)
val dimSlateGray = Color(0xFFAAAAAA)
val mattPurple = Color(0xFF565DA8)

//Sleep Quality widget gradients
val sleepTotalLowStart = Color(0xFFFD0054)
val sleepTotalLowEnd = Color(0xFFFE615D)
val sleepTotalLowBlend = Color(0xFFFE3145)

val sleepTotalModerateStart = Color(0xFFFFA263)
val sleepTotalModerateEnd = Color(0xFFFFCA67)
val sleepTotalModerateBlend = Color(0xFFFFB667)

/**
 * Each band starts where the previous one ends: Moderate End and Good Start are both 0xFFFFCA67,
 * and Good End and Perfect Start are both 0xFFB3E170. Consecutive bands therefore meet on one
 * shared colour, and the paired values must be changed together to keep that join.
 */
val sleepTotalGoodStart = Color(0xFFFFCA67)
val sleepTotalGoodEnd = Color(0xFFB3E170)
val sleepTotalGoodBlend = Color(0xFFD9D58C)

val sleepTotalPerfectStart = Color(0xFFB3E170)
/**
 * The Perfect band ends on the same value as AquaVerde, 0xFF00D47E.
 */
val sleepTotalPerfectEnd = Color(0xFF00D47E)
val sleepTotalPerfectBlend = Color(0xFF90DB7A)

val totalSleepTimeGoalGrey=  Color(0xFF868686)

//U What Colors
val UWhatHappenCyan = Color(0xFFC1FBF4)
val UWhatOpportunityBlue = Color(0xFF45D3EF)
val UDidUKnowOrange = Color(0xFFF3791C)
val URemindYouGotYellow = Color(0xFFFEDF3A)
val UKeepItUpGreen = Color(0xFF21D67B)

val GrayScale1 = Color(0xFF545454)
/**
 * These constants take red, green, blue and alpha as separate Int channels, and each sets alpha
 * equal to its red channel, so opacity rises down the scale. Here 0x83 = 131 gives about 51 %
 * opacity, and GrayScale5's 0xD3 = 211 gives about 83 %, while GrayScale1 is fully opaque.
 */
val GrayScale2 = Color(0x83,0x82,0x83, 0x83)
val GrayScale3 = Color(0x99,0x98,0x99, 0x99)
val GrayScale4 = Color(0xB5,0xB4,0xB5, 0xB5)
val GrayScale5 = Color(0xD3,0xD2,0xD3, 0xD3)

val GrayScaleDark = Color(0xFF191919)


val GrayText = Color(0xFFBCBCBC)
val DialogGray = Color(0xFFC5C5C5)

val BattleshipGray = Color(0xFF737375)

var slateGray = Color(0xFF545458)
val lightMustard = Color(0xFFF9D668)

//===================================== WIDGET COLOURS =====================================
val ManualEntryBlue = Color(0xFF57C8F1)

val WidgetBackgroundFill    = Color(0xFF0D0D0D)
val WidgetBorderColor       = Color(0xFF2B3237)
val widgetNoDataGray = Color(0xFF6D6D6D)
/**
 * Refers to GrayText, so it must stay below that declaration. Top-level values in one file
 * initialise from top to bottom, so an earlier position would read GrayText before it is set.
 */
val widgetFreeGray              = GrayText

//== Average sleeping HRV
val avgSleepingHRVWidgetNoData  = widgetNoDataGray
val avgSleepingHRVWidgetFree    = Color(0xFFA2A2A2)

//== Sleeping Respiratory Rate
val SleepingRespiratoryRateLow      = Color(0xFF75BAE4)
val SleepingRespiratoryRateTypical  = Color(0xFFDB91C2)
val SleepingRespiratoryRateElevated = Color(0xFFE45080)
val SleepingRespiratoryRateHigh     = Color(0xFFE40000)

//== Latests Sleeping heart rate
val sleepingHeartRateColor1 = Color(0xFF83D0FF)
/**
 * This has the same value as sleepingHeartRateColor1.
 */
val sleepingHeartRateColor2 = Color(0xFF83D0FF)
val sleepingHeartRateColor3 = Color(0xFFFE9FD6)
val sleepingHeartRateColor4 = Color(0xFFFF467B)
val sleepingHeartRateColor5 = Color(0xFFFE2157)
val sleepingHeartRateColor6 = Color(0xFFFF0102)

/**
 * Three gradient stops that run from the blue end of the heart-rate colours to the red end.
 */
val SleepingHeartRateGradient1 = Color(0xFF82CFFE)
val SleepingHeartRateGradient2 = Color(0xFFFD9ED5)
val SleepingHeartRateGradient3 = Color(0xFFFE0102)

val SleepingHeartRateDipNotOptimal = Color(0xFFFE2333)
val SleepingHeartRateDipAverage = Color(0xFF2CD3B8)
/**
 * Shares 0xFF20D77A with SleepScoreGreen in the chart colours.
 */
val SleepingHeartRateDipGood = Color(0xFF20D77A)

//== Restedness
val restednessOrange = Color(0xFFFFB465)
val restednessGray = Color(0xFF2B2B2B)


//==================================== WIDGET COLOURS END ====================================

//===================================== SLEEP SCORING INFORMATION TABS =====================================

val SleepScoreScaleBorder = Color(0xFF4D4D4D)
//===================================== SLEEP SCORING INFORMATION TAB END =====================================

//===================================== CHART COLOURS =====================================
val SleepScoreRed = Color(0xFFFF0000)      // CSS "red"
val SleepScoreOrange = Color(0xFFFFAF64)    // #FFAF64

val SleepScoreYellow = Color(0xFFC3E26F)   // #C3E26F
val SleepScoreGreen = Color(0xFF20D77A)     // #20D77A
val SleepScoreLabelGray = Color(0xFFAAAAAA) // #AAAAAA
//===================================== CHART COLOURS END =====================================


//======================================== SNORE SCORE CIRCLE ========================================
val snoreRatingMinimal              = Color(0xFF53D977)
val snoreRatingLight                = Color(0xFFC4E26F)
val snoreRatingModerate             = Color(0xFFFFAE65)
/**
 * Equals SleepScoreRed, the opaque 0xFFFF0000.
 */
val snoreRatingHeavy                = Color(0xFFFF0000)
val DialogBackground                = Color(0xFF181818)
//======================================== SNORE SCORE CIRCLE END ========================================

//== The same colours under the lower-case names some files import them by
@get:JvmName("getAlmostSleepBlackAlias") val almostSleepBlack get() = AlmostSleepBlack
/**
 * Each alias is a getter-only property with no backing field, and it returns the capitalised
 * constant on every read. The JvmName renames are required: the JVM getter for aqua and the one
 * for Aqua would both be getAqua in this file class, a platform declaration clash. Each alias
 * getter therefore takes an Alias suffix, and Java callers reach it as getAquaAlias and so on.
 */
@get:JvmName("getAquaAlias") val aqua get() = Aqua
@get:JvmName("getAquaVerdeAlias") val aquaVerde get() = AquaVerde
@get:JvmName("getBattleshipGrayAlias") val battleshipGray get() = BattleshipGray
@get:JvmName("getChalkBlueAlias") val chalkBlue get() = ChalkBlue
@get:JvmName("getCherryRedAlias") val cherryRed get() = CherryRed
@get:JvmName("getDarkBlackAlias") val darkBlack get() = DarkBlack
@get:JvmName("getDarkTealAlias") val darkTeal get() = DarkTeal
@get:JvmName("getGreyMineAlias") val greyMine get() = GreyMine
@get:JvmName("getLightTealAlias") val lightTeal get() = LightTeal
@get:JvmName("getManualEntryBlueAlias") val manualEntryBlue get() = ManualEntryBlue
@get:JvmName("getMintCyanAlias") val mintCyan get() = MintCyan
@get:JvmName("getNightGrayAlias") val nightGray get() = NightGray
@get:JvmName("getPastelRedAlias") val pastelRed get() = PastelRed
@get:JvmName("getPeriwinkleAlias") val periwinkle get() = Periwinkle
@get:JvmName("getSlateAlias") val slate get() = Slate
@get:JvmName("getSleepBlackAlias") val sleepBlack get() = SleepBlack
@get:JvmName("getSleepLavenderAlias") val sleepLavender get() = SleepLavender
@get:JvmName("getSleepingHeartRateDipAverageAlias") val sleepingHeartRateDipAverage get() = SleepingHeartRateDipAverage
@get:JvmName("getSleepingHeartRateDipGoodAlias") val sleepingHeartRateDipGood get() = SleepingHeartRateDipGood
@get:JvmName("getSleepingHeartRateDipNotOptimalAlias") val sleepingHeartRateDipNotOptimal get() = SleepingHeartRateDipNotOptimal
@get:JvmName("getSleepingRespiratoryRateElevatedAlias") val sleepingRespiratoryRateElevated get() = SleepingRespiratoryRateElevated
@get:JvmName("getSleepingRespiratoryRateHighAlias") val sleepingRespiratoryRateHigh get() = SleepingRespiratoryRateHigh
@get:JvmName("getSleepingRespiratoryRateLowAlias") val sleepingRespiratoryRateLow get() = SleepingRespiratoryRateLow
@get:JvmName("getSleepingRespiratoryRateTypicalAlias") val sleepingRespiratoryRateTypical get() = SleepingRespiratoryRateTypical
@get:JvmName("getSquashAlias") val squash get() = Squash
/**
 * Color is a value class compared by its packed value, so an alias read is == to the constant it
 * returns, and the two can be swapped freely in Kotlin code.
 */
@get:JvmName("getWidgetBackgroundFillAlias") val widgetBackgroundFill get() = WidgetBackgroundFill
@get:JvmName("getWidgetBorderColorAlias") val widgetBorderColor get() = WidgetBorderColor
