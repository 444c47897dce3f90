/*
 * Lists four modal trigger states, each paired with a fixed integer index from 0 to 3.
 */
package io.garriren.sleepwatch.di.components.modules

enum class TroubleShootPermissionsModalState(val index:Int) {
    UNKNOWN_DO_NOT_TRIGGER(0),
    KNOWN_DATA_NOT_COLLECTED_TRIGGER_WHEN_APPROPRIATE(1),
    KNOWN_DATA_COLLECTED_DO_NOT_TRIGGER(2),
    TRIGGERED_DO_NOT_RE_TRIGGER(3);
}
