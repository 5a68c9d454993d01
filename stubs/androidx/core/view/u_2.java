// Stand-in for androidx.core's MenuProvider under its shrunk name.
package androidx.core.view;

public interface u_2 {
}
