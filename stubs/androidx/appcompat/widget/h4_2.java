// Stand-in for an appcompat listener interface under its shrunk name; it asks for no member.
package androidx.appcompat.widget;

public interface h4_2 {
}
