/*
 * Companion type for the lock screen fragment; it declares no members.
 */
package cyou.joiplay.joiplay.fragments;

public final class LockScreenFragmentCompanion {
}
