/*
 * An empty final class with no members, holding no state.
 */
package io.garriren.sleepwatch;

public final class SleepWatchApplication_ComponentTreeDeps {
}
