// Stand-in for Material's dynamic colour options built from i3.b_2 (see r3.j_2).
package r3;

import i3.b_2;

public final class l_2 {
    public final b_2 options;

    public l_2(b_2 options) {
        this.options = options;
    }
}
