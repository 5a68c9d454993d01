// Stand-in for an R8-renamed library class: kotlinx-coroutines-android's dispatcher factory entry of
// the service list in app.core.SettingsHelpers (no members are called).
package kotlinx.coroutines.android;

public final class a_2 implements kotlinx.coroutines.internal.r_2 {
}
