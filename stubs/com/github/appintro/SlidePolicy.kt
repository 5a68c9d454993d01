// Stand-in for AppIntro's SlidePolicy (com.github.appintro is not served): a slide that can hold
// the user on it until its policy is respected.
package com.github.appintro

interface SlidePolicy {
    val isPolicyRespected: Boolean

    fun onUserIllegallyRequestedNextPage()
}
