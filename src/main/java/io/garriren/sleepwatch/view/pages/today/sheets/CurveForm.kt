/*
 * Names four curve shapes, one of them labelled Default.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

enum class CurveForm {
    SkewedLeft,
    SkewedRight,
    PoissonPositive,
    Default
}
