/*
 * An action of the same () -> Unit type that changes nothing when run.
 */
package io.garriren.sleepwatch.di.components.modules

val setSleepTrackingModeNoOp : () -> Unit = {}
