// Stand-in for Material's dynamic colour attribute list (see r3.j_2).
package r3;

public final class k_2 {
    public static final int[] a = new int[0];

    private k_2() {
    }
}
