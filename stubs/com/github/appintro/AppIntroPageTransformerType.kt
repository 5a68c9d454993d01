// Stand-in for AppIntro's page transformer types (com.github.appintro is not served). The stand-in
// pages without animation, so the type is only kept.
package com.github.appintro

/**
 * Only Parallax exists here; AppIntro also has Fade, Zoom, Flow, SlideOver and Depth.
 */
sealed class AppIntroPageTransformerType {
    class Parallax(
        val titleParallaxFactor: Double = 1.0,
        val imageParallaxFactor: Double = -1.0,
        val descriptionParallaxFactor: Double = 2.0
    ) : AppIntroPageTransformerType()
}
