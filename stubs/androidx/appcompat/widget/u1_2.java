// Stand-in for an appcompat listener interface under its shrunk name, as app.core.Delegate names
// it: it asks for no member.
package androidx.appcompat.widget;

public interface u1_2 {
}
