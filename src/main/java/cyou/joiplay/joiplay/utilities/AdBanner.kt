package cyou.joiplay.joiplay.utilities

/**
 * One entry of the house-ads list (ads.json) that passed the filters of loadBannerAd.
 */
data class AdBanner(val bannerImage: String, val interstitialImage: String, val targetUrl: String)
