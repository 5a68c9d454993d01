// Stand-in for an R8-renamed library type: kotlinx.coroutines' MainDispatcherFactory as the
// service list in app.core.SettingsHelpers names it (no members are called).
package kotlinx.coroutines.internal;

public interface r_2 {
}
