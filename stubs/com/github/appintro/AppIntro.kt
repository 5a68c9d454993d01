// Stand-in for AppIntro's intro activity (com.github.appintro is not served): the added slides are
// shown one at a time with Skip, Next and Done buttons; a slide that is a SlidePolicy keeps the
// user on it until its policy is respected.
package com.github.appintro

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class AppIntro : AppCompatActivity() {
    private val slides = ArrayList<Fragment>()
    private var position = 0
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button
    var isSystemBackButtonLocked = false
    var isSkipButtonEnabled = true
        set(value) {
            field = value
            if (::skipButton.isInitialized) updateButtons()
        }
    /**
     * setTransformer only stores the type in this stub, which changes slides without animation;
     * AppIntro applies the type to its pager.
     */
    var transformer: AppIntroPageTransformerType? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        skipButton = Button(this).apply { text = "Skip"; setOnClickListener { onSkipPressed(currentSlide) } }
        nextButton = Button(this).apply { text = "Next"; setOnClickListener { goToNextSlide() } }
        doneButton = Button(this).apply { text = "Done"; setOnClickListener { goToNextSlide() } }
        val buttons = LinearLayout(this).apply {
            addView(skipButton)
            addView(nextButton)
            addView(doneButton)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons)
        })
        slideContainerId = container.id
    }

    private var slideContainerId = 0

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (slides.isNotEmpty()) showSlide(0)
    }

    val currentSlide: Fragment?
        get() = slides.getOrNull(position)

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
    }

    fun setTransformer(type: AppIntroPageTransformerType) {
        transformer = type
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    fun setNavBarColor(color: Int) {
        window.navigationBarColor = color
    }

    fun setDoneText(text: CharSequence?) {
        doneButton.text = text
    }

    /** Moves on one slide, or finishes on the last; a slide whose policy is not respected stays. */
    fun goToNextSlide() {
        val slide = currentSlide
        if (slide is SlidePolicy && !slide.isPolicyRespected) {
            slide.onUserIllegallyRequestedNextPage()
            return
        }
        if (position < slides.size - 1) showSlide(position + 1) else onDonePressed(slide)
    }

    open fun onDonePressed(currentFragment: Fragment?) {}

    open fun onSkipPressed(currentFragment: Fragment?) {
        onDonePressed(currentFragment)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isSystemBackButtonLocked) return
        if (position > 0) showSlide(position - 1) else super.onBackPressed()
    }

    /**
     * Slides are swapped by a fragment replace, so they change only through the buttons and the
     * back key; this stub has none of AppIntro's swipe pager or indicator dots.
     */
    private fun showSlide(index: Int) {
        position = index
        supportFragmentManager.beginTransaction().replace(slideContainerId, slides[index]).commitNow()
        updateButtons()
    }

    private fun updateButtons() {
        val last = position == slides.size - 1
        skipButton.visibility = if (isSkipButtonEnabled && !last) View.VISIBLE else View.GONE
        nextButton.visibility = if (last) View.GONE else View.VISIBLE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }
}
