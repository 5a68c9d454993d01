/*
 * Shows an onboarding sequence built on AppIntro. It has four image slides, then terms of service
 * and privacy policy fragments, then a final storage slide. Every slide, as well as the status and
 * navigation bars, uses the same dark background color. With the system back button locked and
 * skip disabled, the user has to page forward to Done. Done saves Intro(true), starts MainActivity
 * and finishes this activity.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.github.appintro.AppIntroPageTransformerType
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.PrivacyPolicyFragment
import cyou.joiplay.joiplay.fragments.TOSFragment
import cyou.joiplay.joiplay.models.Intro
import cyou.joiplay.joiplay.models.IntroKt
import cyou.joiplay.joiplay.utilities.GameLauncher

class IntroActivity : AppIntro() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameLauncher.setupActivity(this)

        val color: Int = resources.getColor(R.color.youBackgroundColorDark)

        // Each factor scales how far that element moves as a page slides. The image moves against
        // the page (-1.0), and the description moves twice as far as the page (2.0).
        setTransformer(
            AppIntroPageTransformerType.Parallax(
                titleParallaxFactor = 1.0,
                imageParallaxFactor = -1.0,
                descriptionParallaxFactor = 2.0
            )
        )

        isSystemBackButtonLocked = true
        isSkipButtonEnabled = false
        setStatusBarColor(color)
        setNavBarColor(color)

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(R.string.intro1_title),
                description = getString(R.string.intro1_desc),
                imageDrawable = R.drawable.icon,
                backgroundColor = color,
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(R.string.intro2_title),
                description = getString(R.string.intro2_desc),
                imageDrawable = R.drawable.easy,
                backgroundColor = color,
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(R.string.intro3_title),
                description = getString(R.string.intro3_desc),
                imageDrawable = R.drawable.games,
                backgroundColor = color,
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(R.string.intro4_title),
                description = getString(R.string.intro4_desc),
                imageDrawable = R.drawable.cheat,
                backgroundColor = color,
            )
        )

        // Slides appear in the order they are added, so the terms and privacy pages come between
        // the fourth and fifth image slides.
        addSlide(TOSFragment())
        addSlide(PrivacyPolicyFragment())

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(R.string.intro5_title),
                description = getString(R.string.intro5_desc),
                imageDrawable = R.drawable.storage,
                backgroundColor = color,
            )
        )

        setDoneText(getString(R.string.ok))
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        // The finished flag is saved before MainActivity starts, and finish() keeps the intro off
        // the back stack.
        IntroKt.save(Intro(true))
        val newIntent = Intent(this, MainActivity::class.java)
        startActivity(newIntent)
        finish()
        super.onDonePressed(currentFragment)
    }
}
