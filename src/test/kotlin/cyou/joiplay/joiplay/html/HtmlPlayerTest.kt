/*
 * Runs the HTML and Tyrano game players under Robolectric against small games written to external
 * storage, and checks how every file request is answered. launch() starts HTMLActivity with the
 * game and settings as JSON extras, then polls until the web view has loaded an http URL.
 * request() feeds a hand-built request into the installed WebViewClient, so the tests see exactly
 * what the page would receive. Other tests skip the activity and build WebResourceInterceptor or
 * NwjsApi directly on the game's www folder. tyranoPage() starts TyranoActivity the same way and
 * returns the page it loaded with a base URL.
 */
package cyou.joiplay.joiplay.html

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.SettingsFactory
import config.GameConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class HtmlPlayerTest {
    /**
     * Image bytes written to disk; responses are compared with this exact array to show the file
     * itself was served.
     */
    private val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)

    /** A small RPG Maker MV-style game: www/index.html, www/js/plugins.js and an image. */
    private fun mvGame(type: String = "rpgmmv"): Game {
        // Every call writes into the same folder, so a later call overwrites these files but
        // leaves any extra ones in place.
        val folder = File(Environment.getExternalStorageDirectory(), "games/Quest")
        File(folder, "www/js").mkdirs()
        File(folder, "www/img/pictures").mkdirs()
        File(folder, "www/index.html").writeText("<html><head></head><body>Quest</body></html>")
        // The plugin list is a script array written one entry per line; the tests expect the
        // interceptor to add its own entries before and after the existing Map entry.
        File(folder, "www/js/plugins.js").writeText("var \$plugins =\n[\n{\"name\":\"Map\",\"status\":true,\"description\":\"\",\"parameters\":{}}\n];\n")
        // This script exists on disk, yet a later test expects requests for it to come back empty.
        File(folder, "www/js/khascore.js").writeText("var a = 1;")
        File(folder, "www/img/pictures/hero.png").writeBytes(png)
        return Game(title = "Quest", id = "quest1", folder = folder.absolutePath, type = type)
    }

    private fun settingsJson(cheats: Boolean, useServer: Boolean = false): String {
        val settings = SettingsFactory.loadDefault()
        // Only cheats and useServer differ from the defaults; the boolean goes in the third
        // PrimitiveData argument.
        settings.app["cheats"] = PrimitiveData(null, null, cheats)
        settings.html["useServer"] = PrimitiveData(null, null, useServer)
        return Json.encodeToString(settings)
    }

    private fun launch(game: Game, settings: String): ActivityController<HTMLActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), HTMLActivity::class.java)
            .putExtra("game", Json.encodeToString(game)).putExtra("settings", settings)
        // setup() runs the activity through create, start and resume, but the page load can happen
        // later, hence the polling below.
        val controller = Robolectric.buildActivity(HTMLActivity::class.java, intent).setup()
        val activity = controller.get()
        val deadline = System.currentTimeMillis() + 10000
        // Waits up to ten seconds for an http URL to be loaded; on timeout it returns anyway, and
        // the caller's assertions fail.
        while (shadowOf(activity.webview).lastLoadedUrl?.startsWith("http") != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return controller
    }

    private fun request(view: WebView, url: String): WebResourceResponse? =
        shadowOf(view).webViewClient.shouldInterceptRequest(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    /**
     * Reads an asset bundled with the app, used as the expected fallback body.
     */
    private fun asset(path: String) = RuntimeEnvironment.getApplication().assets.open(path).readBytes()

    @Test
    fun htmlGameLoadsItsServerUrlAndEveryRequestIsAnsweredFromTheFolder() {
        val activity = launch(mvGame(), settingsJson(cheats = true)).get()
        val view = activity.findViewById<WebView>(R.id.nwjsWeb)
        // The www folder is the root of the game's URLs
        assertEquals("http://127.0.0.1:4263/index.html", shadowOf(view).lastLoadedUrl)

        val page = request(view, "http://127.0.0.1:4263/index.html")!!
        assertEquals("text/html", page.mimeType)
        assertTrue(page.data.reader().readText().contains("Quest"))

        val plugins = request(view, "http://127.0.0.1:4263/js/plugins.js")!!.data.reader().readText()
        // JoiMV must come before Map, so its index has to fall in 0 until Map's index; a missing
        // entry gives -1 and fails.
        assertTrue(plugins.indexOf("\"JoiMV\"") in 0 until plugins.indexOf("\"Map\""))
        assertTrue(plugins.contains("\"Cheat_Menu\""))
        // PluginOverrides is appended as the last entry, followed by the closing of the array.
        assertTrue(plugins.trimEnd().endsWith("\"PluginOverrides\",\"status\":true,\"description\":\"Overrides for fixing common plugin bugs.\",\"parameters\":{}}\n];"))
        assertTrue(request(view, "http://127.0.0.1:4263/js/plugins/JoiMV.js")!!.data.reader().readText().contains("StorageManager"))

        assertArrayEquals(png, request(view, "http://127.0.0.1:4263/img/pictures/hero.png")!!.data.readBytes())
        // A missing image is answered with the bundled rpgm/null.png instead of no response.
        assertArrayEquals(asset("rpgm/null.png"), request(view, "http://127.0.0.1:4263/img/pictures/missing.png")!!.data.readBytes())
        // A path that climbs above www gets no response at all.
        assertNull(request(view, "http://127.0.0.1:4263/../../secret.txt"))
    }

    @Test
    fun pluginListFollowsEngineAndCheatSetting() {
        val game = mvGame()
        val context = RuntimeEnvironment.getApplication()
        // Builds a new interceptor for each call, so every engine and cheat pairing is checked on
        // its own.
        fun plugins(type: String, cheats: Boolean) = WebResourceInterceptor(context, "${game.folder}/www", type)
            .apply { cheatMenuEnabled = cheats }
            .interceptRequest("http://127.0.0.1:4263/js/plugins.js")!!.data.reader().readText()
        // MV without cheats gets no Cheat_Menu, MZ gets JoiMZ and not JoiMV, and a plain html game
        // gets only PluginOverrides.
        assertFalse(plugins("rpgmmv", false).contains("Cheat_Menu"))
        assertTrue(plugins("rpgmmz", true).contains("\"JoiMZ\""))
        assertFalse(plugins("rpgmmz", true).contains("JoiMV"))
        val html = plugins("html", true)
        assertFalse(html.contains("JoiMV") || html.contains("Cheat_Menu"))
        assertTrue(html.contains("PluginOverrides"))
    }

    @Test
    fun interceptorMapsUrlsToFilesWithTypesAndEmptiesBlockedScripts() {
        val game = mvGame()
        val interceptor = WebResourceInterceptor(RuntimeEnvironment.getApplication(), "${game.folder}/www", game.type)
        assertEquals("image/png", interceptor.interceptRequest("http://127.0.0.1:4263/img/pictures/hero.png")!!.mimeType)
        assertEquals("text/javascript", interceptor.interceptRequest("file://${game.folder}/www/js/plugins.js")!!.mimeType)
        assertEquals("", interceptor.interceptRequest("http://127.0.0.1:4263/js/khascore.js")!!.data.reader().readText())
        // Missing audio falls back to the bundled rpgm/null.ogg.
        assertArrayEquals(asset("rpgm/null.ogg"), interceptor.interceptRequest("http://127.0.0.1:4263/audio/bgm/none.ogg")!!.data.readBytes())
        // Builds the path index; the lookup below relies on it being in place.
        interceptor.cacheFiles(File(game.folder))
        // A name that differs only in case and dropped characters is found through the path index
        assertArrayEquals(png, interceptor.interceptRequest("http://127.0.0.1:4263/img/pictures/Hero-.png")!!.data.readBytes())
    }

    @Test
    fun nwjsApiReadsWritesAndSavesInTheGameFolder() {
        val game = mvGame()
        val base = File(game.folder, "www")
        val api = NwjsApi(RuntimeEnvironment.getApplication(), base, game, GameConfig())
        // The data folder does not exist beforehand, so this shows that writeFileSync creates
        // parent folders from an absolute path.
        api.writeFileSync("${base.absolutePath}/data/notes.txt", "hello")
        assertEquals("hello", File(base, "data/notes.txt").readText())
        assertEquals("hello", api.readFileSync("data/notes.txt", "utf8"))
        // A missing file yields this fixed string rather than an exception.
        assertEquals("\b\b\b", api.readFileSync("data/none.txt", "utf8"))
        api.saveFile("file1.rpgsave", "saved")
        assertTrue(api.isFileExists("file1.rpgsave"))
        assertEquals("saved", api.getFile("file1.rpgsave"))
        // saveFile and getFile work on names inside www/save.
        assertEquals("saved", File(base, "save/file1.rpgsave").readText())
    }

    /** Starts the Tyrano player on a game whose index.html is [index]; returns the page it loads. */
    private fun tyranoPage(index: String, savedState: Bundle? = null): ShadowWebView.LoadDataWithBaseURL {
        // The same folder is reused on every call, and index.html is replaced each time.
        val folder = File(Environment.getExternalStorageDirectory(), "games/Novel").apply { mkdirs() }
        File(folder, "index.html").writeText(index)
        val game = Game(title = "Novel", id = "novel1", folder = folder.absolutePath, type = "tyrano")
        val intent = Intent(RuntimeEnvironment.getApplication(), TyranoActivity::class.java)
            .putExtra("game", Json.encodeToString(game)).putExtra("settings", settingsJson(cheats = false))
        val controller = Robolectric.buildActivity(TyranoActivity::class.java, intent)
        // With a Bundle, setup(savedState) takes the restore path, which must still load the page.
        val activity = (if (savedState == null) controller.setup() else controller.setup(savedState)).get()
        val shadow = shadowOf(activity.webview)
        val deadline = System.currentTimeMillis() + 10000
        // Polls up to ten seconds until loadDataWithBaseURL has been called.
        while (shadow.lastLoadDataWithBaseURL == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(shadow.webViewClient is TyranoWebViewClient)
        // The base URL is the game folder, so relative links in the page resolve against the
        // game's files.
        assertEquals("file://${folder.absolutePath}/", shadow.lastLoadDataWithBaseURL.baseUrl)
        return shadow.lastLoadDataWithBaseURL
    }

    @Test
    fun nwjsApiDecryptsFilesOnlyInsideTheGameFolders() {
        val game = mvGame()
        val api = NwjsApi(RuntimeEnvironment.getApplication(), File(game.folder, "www"), game, GameConfig())
        // Encrypts a known text with a fixed key and IV, and writes the same ciphertext both
        // inside and outside the game folder.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("0123456789abcdef".toByteArray(), "AES"), IvParameterSpec("fedcba9876543210".toByteArray()))
        val encrypted = cipher.doFinal("chapter one".toByteArray())
        val inside = File(game.folder, "www/data/story.dat").apply { parentFile!!.mkdirs(); writeBytes(encrypted) }
        val outside = File(RuntimeEnvironment.getApplication().filesDir, "story.dat").apply { writeBytes(encrypted) }
        assertEquals("chapter one", api.decryptFileAES("AES/CBC/PKCS5Padding", inside.absolutePath, "0123456789abcdef", "fedcba9876543210"))
        // The copy under the app's filesDir lies outside the game folders, so decryptFileAES
        // returns an empty string for it.
        assertEquals("", api.decryptFileAES("AES/CBC/PKCS5Padding", outside.absolutePath, "0123456789abcdef", "fedcba9876543210"))
    }

    @Test
    fun nwjsApiDumpsTheObjectAsYaml() {
        val game = mvGame()
        val api = NwjsApi(RuntimeEnvironment.getApplication(), File(game.folder, "www"), game, GameConfig())
        // A nested JSON object is expected to come out as YAML with a two-space indent.
        assertTrue(api.dumpYAML("{\"hero\":{\"level\":3}}").contains("hero:\n  level: 3"))
    }

    @Test
    fun indexPageGetsTheNodeWrapperScripts() {
        val game = mvGame()
        val interceptor = WebResourceInterceptor(RuntimeEnvironment.getApplication(), "${game.folder}/www", game.type)
        // With the flag on, index.html gets the two node_wrapper script tags just before </head>.
        interceptor.nodeWrapperEnabled = true
        val page = interceptor.interceptRequest("http://127.0.0.1:4263/index.html")!!.data.reader().readText()
        assertTrue(page.contains("<script src=\"./node_wrapper/node.js\"></script>\n<script src=\"./node_wrapper/globals.js\"></script>\n</head>"))
    }

    @Test
    fun scriptFoundThroughThePathIndexIsPatched() {
        val game = mvGame()
        // patches.json maps an engine type to key/value pairs, and each key's text in a script is
        // replaced by its value.
        File(game.folder, "www/patches.json").writeText("""{"rpgmmv":[{"key":"var speed = 1;","value":"var speed = 2;"}]}""")
        File(game.folder, "www/js/Extra-Speed.js").writeText("// Extra speed\nvar speed = 1;\n")
        val interceptor = WebResourceInterceptor(RuntimeEnvironment.getApplication(), "${game.folder}/www", game.type)
        interceptor.cacheFiles(File(game.folder))
        // The lowercase name without the dash reaches Extra-Speed.js through the index, and its
        // text comes back with the patch applied.
        assertEquals("// Extra speed\nvar speed = 2;\n", interceptor.interceptRequest("http://127.0.0.1:4263/js/extraspeed.js")!!.data.reader().readText())
    }

    @Test
    fun tyranoGameOpensItsPageWithTheFolderAsBaseUrl() {
        val page = tyranoPage("<html><head>\n<title>Novel</title>\n</head><body></body></html>")
        // When </head> is on its own line, the player script is put just before it on a line of
        // its own.
        assertTrue(page.data.contains("<script type='text/javascript' src='file:///android_asset/tyrano_player.js'></script>\n</head>"))
    }

    @Test
    fun tyranoPlayerScriptKeepsTheRestOfAMinifiedHeadLine() {
        val page = tyranoPage("<html><head><title>Novel</title></head><body>Story</body></html>")
        // When the whole head is on one line, the text before </head> is kept, and the script is
        // inserted in front of </head>.
        assertTrue(page.data.contains("<html><head><title>Novel</title><script type='text/javascript' src='file:///android_asset/tyrano_player.js'></script>\n</head><body>Story</body></html>"))
    }

    @Test
    fun tyranoGameLoadsAgainWhenTheActivityIsRecreated() {
        // An empty Bundle is enough to send the activity down the restore path.
        assertTrue(tyranoPage("<html><head>\n</head><body></body></html>", Bundle()).data.contains("tyrano_player.js"))
    }

    @Test
    fun serverAnswersGameFilesWhileTheHtmlPlayerRuns() {
        // useServer = true makes the player answer real HTTP connections on port 4263, not only
        // intercepted requests.
        val player = launch(mvGame(), settingsJson(cheats = false, useServer = true))
        fun get(path: String) = (URL("http://127.0.0.1:4263$path").openConnection() as HttpURLConnection)
        val file = get("/index.html")
        assertEquals(200, file.responseCode)
        assertEquals("<html><head></head><body>Quest</body></html>", file.inputStream.reader().readText())
        val missing = get("/none.html")
        assertEquals(404, missing.responseCode)
        // A missing file gets 404, with a body of "Not Found: " followed by the path.
        assertEquals("Not Found: /none.html", missing.errorStream.reader().readText())
        // Once the activity is destroyed, the server no longer answers, so the next connection
        // fails.
        player.destroy()
        assertTrue(runCatching { get("/index.html").responseCode }.isFailure)
    }
}
