/*
 * An activity that only inflates the activity_translator layout when created, with no views or
 * behaviour of its own.
 */
package cyou.joiplay.joiplay.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cyou.joiplay.joiplay.R;

public final class TranslatorActivity extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_translator);
  }
}
