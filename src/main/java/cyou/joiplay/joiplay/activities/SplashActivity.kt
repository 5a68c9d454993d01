/*
 * Shows the splash screen while app data loads on a background coroutine, then moves on to the
 * main screen or the intro. After the theme is applied, the IO coroutine touches plugins, settings
 * and translations and stores the loaded intro state in the intro field. The completion handler
 * then reads that field. A finished intro opens MainActivity with any data Uri from the launching
 * intent, and otherwise IntroActivity opens; in both cases the splash finishes.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.Intro
import cyou.joiplay.joiplay.models.IntroLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cyou.joiplay.commons.theme.ThemeManager

class SplashActivity : AppCompatActivity() {
    var intro: Intro? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val settings = JoiPlay.settings
        ThemeManager.updateTheme(this, settings.themeConfig)

        CoroutineScope(Dispatchers.IO).launch {
            // Touch the lazily loaded app data so it is ready before the splash screen closes
            JoiPlay.plugins
            JoiPlay.settings
            JoiPlay.translations
            intro = IntroLoader.load()
        }.invokeOnCompletion {
            if (intro != null && intro!!.finished) {
                var intent = Intent(this, MainActivity::class.java)
                if (getIntent().data != null)
                    intent.data = getIntent().data
                startActivity(intent)
                finish()
            } else {
                startActivity(Intent(this, IntroActivity::class.java))
                finish()
            }
        }
    }

    /**
     * A data Uri that arrives while the splash is alive is forwarded to a new MainActivity at
     * once; an intent without data is only passed to the superclass.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent?.data != null) {
            val newIntent = Intent(this, MainActivity::class.java)
            newIntent.data = intent.data
            startActivity(newIntent)
        }

        super.onNewIntent(intent)
    }
}
