// Stand-in for the shrunk name of the app's base activity: it is AppCompatActivity itself.
package app.compat;

import androidx.appcompat.app.AppCompatActivity;

public class p_2 extends AppCompatActivity {
}
