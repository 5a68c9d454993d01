/*
 * Downloads a JSON list of ads and keeps the ones that fit this device and settings. An ad is kept
 * when its API range includes the device SDK and its version range includes 1. Its language must
 * be blank or match the default locale, and it must not be nsfw while contentFilter is on. One
 * kept ad is then stored at random in the shared holder. A network or parse error stops the scan
 * but keeps the ads already accepted.
 */
package cyou.joiplay.joiplay.utilities

import cyou.joiplay.joiplay.fragments.getBoolean
import android.os.Build
import android.util.Log
import cyou.joiplay.joiplay.JoiPlay
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import org.json.JSONArray
import java.net.URL
import java.util.Locale

suspend fun loadBannerAd(ad: Ref.ObjectRef<AdBanner>) {
    val adList = arrayListOf<AdBanner>()
    val versionCode = Build.VERSION.SDK_INT

    try {
        val json = URL(AppUtils.endpoint("https://ads.example/assets/ads.json")).readText()
        val jsonArray = JSONArray(json)

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)

            // getString throws when a key is missing, and the catch turns that into the end of the
            // scan.
            val bannerImage = jsonObject.getString("bannerImage")
            val interstitialImage = jsonObject.getString("interstitialImage")
            val targetUrl = jsonObject.getString("targetUrl")
            // Missing bounds default to the wide ranges 0..999999 for version and 1..999 for API.
            val minVersion = jsonObject.optInt("minVersion", 0)
            val maxVersion = jsonObject.optInt("maxVersion", 999999)
            val minApi = jsonObject.optInt("minApi", 1)
            val maxApi = jsonObject.optInt("maxApi", 999)
            val language = jsonObject.optString("language", "") ?: ""
            val nsfw = jsonObject.optBoolean("nsfw", false)

            // checks for the ads to be valid
            if (!(minApi <= versionCode && versionCode <= maxApi &&
                        minVersion <= 1 && 1 <= maxVersion)
            ) continue

            // checks for the language to be the correct language
            if (!(language.isBlank() || language.contentEquals(Locale.getDefault().language))) continue

            // skips NSFW ads when the content filter is on
            if (getBoolean(JoiPlay.settings.app, "contentFilter", false) && nsfw) continue

            // adds the ad to the list
            adList.add(AdBanner(bannerImage, interstitialImage, targetUrl))
        }
    } catch (e: Exception) {
        Log.d("JoiPlay", "Can't check ads.")
    }

    // When no ad matches, ad.element keeps its previous value.
    if (adList.isEmpty()) return

    // picks a random ad
    val random = Random(System.currentTimeMillis())
    // The upper bound is exclusive, so a list of 3 gives index 0, 1 or 2.
    ad.element = adList[random.nextInt(0, adList.size)]
}
