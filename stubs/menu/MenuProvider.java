// Stand-in for androidx.core's MenuProvider (newer than the androidx.core served here).
package menu;

public interface MenuProvider {
}
