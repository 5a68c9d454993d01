// Stand-in for androidx.fragment's menu provider of a FragmentManager under its shrunk name: a.s
// hands a menu change to the fragments.
package androidx.fragment.app;

import menu.MenuModel;

public final class q0_2 implements menu.MenuProvider {
    public final Fragments a;

    public q0_2(Fragments a) {
        this.a = a;
    }

    public interface Fragments {
        void s(MenuModel menu);
    }
}
