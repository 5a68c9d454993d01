/*
 * Runs a Tyranoscript game full-screen inside a WebView. onCreate decodes the Game and settings
 * from the intent extras, wires up the ixviRo gamepad overlay and the WebView, and shows a caching
 * page while the game folder is cached on an IO coroutine. When caching ends, it loads either the
 * local HTTP server page or index.html with the player script injected. Key and motion events go
 * to ixviRo's input handler first and reach the platform only when they are not consumed. WebView
 * state travels through the instance Bundle, and onDestroy stops the timer, the WebView and the
 * server.
 */
package cyou.joiplay.joiplay.html

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout


import cyou.joiplay.joiplay.utilities.ScreenTimeout

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joipad.GamePadActivity
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher

import config.GameConfig
import com.afollestad.materialdialogs.MaterialDialog
import gamepad.GamepadConfig
import gamepad.GamePadInput
import insets.applyImmersiveMode
import insets.setupWindowInsets
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.commons.theme.ThemeManager

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Activity for running Tyranoscript games in a WebView.
 */
class TyranoActivity : Activity() {
    /**
     * Stays null when settings.screenTimeout is zero or negative; it is shared with ixviRo and its
     * timer is cancelled in onDestroy.
     */
    var screenTimer: ScreenTimeout? = null
    lateinit var game: Game
    /**
     * Filled first from the "settings" intent extra, then overridden by configuration.json through
     * loadConfiguration.
     */
    val settings = GameConfig()
    /**
     * Set only by loadServerPage when settings.useServer is true, and stopped in onDestroy.
     */
    var server: cyou.joiplay.joiplay.httpd.Server? = null
    val ixviRoSettings = GamepadConfig()
    lateinit var ixviRo: GamePadActivity
    /**
     * The first onResume after onCreate only sets this flag, so webview.onResume is called only on
     * later resumes, each following an onPause.
     */
    var resumed = false
    lateinit var webview: WebView
    lateinit var webLay: RelativeLayout

    /**
     * The window feature and fullscreen flags are set before super.onCreate and setContentView,
     * because requestWindowFeature must come before any content is added.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Below API 30 the deprecated system UI flags hide the bars; from API 30 on, the insets
        // controller hides them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.setupWindowInsets()
            window.decorView.windowInsetsController!!.hide(WindowInsets.Type.systemBars())
            window.decorView.windowInsetsController!!.applyImmersiveMode()
        }

        // Apply theme
        ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)

        GameLauncher.initialize(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tyrano)

        webLay = findViewById(R.id.webLay)
        webview = findViewById(R.id.aWebView)

        // Deserialize the game from intent extra
        game = Json.decodeFromString(Game.serializer(), intent.getStringExtra("game")!!)

        // Parse settings (IxviRo configuration)
        try {
            // One settings string feeds both configs. Any exception here, including a missing
            // extra, is only logged and leaves the defaults, and it also skips the per-game
            // configuration file.
            val settingsStr = intent.getStringExtra("settings")
            ixviRoSettings.loadSettings(settingsStr)
            settings.loadSettings(settingsStr)

            // Load per-game configuration
            loadConfiguration()
        } catch (e: Exception) {
            Log.d("TyranoActivity", Log.getStackTraceString(e))
        }

        // Setup screen timeout
        if (settings.screenTimeout > 0) {
            // Built only for a positive timeout and handed to ixviRo further down, so ixviRo may
            // receive null.
            screenTimer =
                ScreenTimeout(this@TyranoActivity, settings.screenTimeout)
        }

        // Setup IxviRo
        ixviRo = GamePadActivity()
        ixviRo.activity = this
        ixviRo.settings = ixviRoSettings
        ixviRo.inputHandler = GamePadInput(ixviRoSettings)
        ixviRo.cheatsEnabled = settings.cheats
        ixviRo.loadGame(game)
        // Three separate TyranoHostCallbacks instances serve the host, key and pad callbacks; the
        // only thing they share is this activity.
        ixviRo.hostCallbacks = TyranoHostCallbacks(this)
        ixviRo.inputHandler.callbacks = TyranoHostCallbacks(this)
        ixviRo.inputHandler.padCallbacks =
            TyranoHostCallbacks(this)
        // By the time attach runs, loadGame has run and all three callbacks are set; screenTimer
        // is assigned only afterwards.
        ixviRo.attach(this, webLay)
        ixviRo.screenTimer = screenTimer


        webview.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        webview.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        BaseInputConnection(webview, true)

        webview.settings.blockNetworkImage = false
        webview.settings.blockNetworkLoads = false
        webview.settings.loadsImagesAutomatically = true
        webview.settings.allowFileAccess = true
        webview.settings.allowContentAccess = true
        webview.settings.allowFileAccessFromFileURLs = true
        webview.settings.builtInZoomControls = true
        webview.settings.domStorageEnabled = true
        webview.settings.loadsImagesAutomatically = true
        webview.settings.mediaPlaybackRequiresUserGesture = false
        webview.settings.javaScriptEnabled = true
        webview.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.setSupportZoom(false)
        webview.settings.displayZoomControls = false
        webview.settings.allowUniversalAccessFromFileURLs = true

        // Restores back/forward and page state saved by onSaveInstanceState; the loadUrl calls
        // below still run regardless.
        if (savedInstanceState != null) {
            webview.restoreState(savedInstanceState)
        }

        // The default agent is read before it is replaced, so the non-module branch can append its
        // suffix to it.
        val userAgentString: String = webview.settings.getUserAgentString()

        // With external modules on, a desktop Chromium agent carrying a TyranoElectron token is
        // sent; otherwise the device default gets a tyranoplayer-android-1.0 suffix.
        webview.settings.userAgentString = if (settings.allowExternalModules)
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) JoiPlay/96.0.4664.45 Safari/537.36 TyranoElectron"
        else
            "$userAgentString;tyranoplayer-android-1.0"

        webview.settings.javaScriptEnabled = true
        webview.settings.allowFileAccessFromFileURLs = true
        webview.settings.allowUniversalAccessFromFileURLs = true
        // For loading local storages
        webview.settings.domStorageEnabled = true
        webview.settings.mediaPlaybackRequiresUserGesture = false


        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.loadsImagesAutomatically = true
        // Passing true clears disk-cached files as well as memory, so nothing cached by a previous
        // run is reused.
        webview.clearCache(true)

        // Create web resource interceptor
        val interceptor =
            WebResourceInterceptor(
                this@TyranoActivity,
                game.folder,
                game.type
            )
        // Cheats follow settings.cheats, text copying is always off, and the node wrapper follows
        // allowExternalModules, the same flag that picks the user agent and the page loader.
        interceptor.cheatMenuEnabled = settings.cheats
        interceptor.copyTextEnabled = false
        interceptor.nodeWrapperEnabled = settings.allowExternalModules

        webview.webViewClient =
            TyranoWebViewClient(
                this,
                interceptor
            )
        // The caching page stays on screen until the completion handler below loads the game.
        webview.loadUrl("file:///android_asset/caching.html")

        // Add NWJS API interface for Tyrano
        webview.addJavascriptInterface(
            NwjsApi(
                this,
                File(game.folder),
                game,
                null
            ),
            "NWJSApi"
        )
        // Start caching files
        CoroutineScope(Dispatchers.IO).launch {
            // invokeOnCompletion fires whether caching finishes, throws or is cancelled, so the
            // game page is still loaded after a failed cache. The handler may run on a background
            // thread, so it posts to the UI thread.
            val rootDir = File(game.folder)
            interceptor.cacheFiles(rootDir)
        }.invokeOnCompletion {
            // After caching, load the game
            if (settings.allowExternalModules) runOnUiThread { loadServerPage() }
            else runOnUiThread { loadIndexHtml() }
        }

        webview.isVerticalScrollBarEnabled = false
        webview.isHorizontalScrollBarEnabled = false
        webview.setOnTouchListener(MoveTouchListener(1))
    }

    /**
     * Reapplies the immersive flags each time the window regains focus, on every API level,
     * because dialogs or system UI can bring the bars back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Pairs with the restoreState call in onCreate.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webview.saveState(outState)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onResume() {
        super.onResume()
        // Skipping the first call avoids resuming a WebView that was never paused.
        if (resumed) webview.onResume()
        else resumed = true
    }

    public override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    /**
     * Builds "<folder>/index.html" and reads it as UTF-8. If the file is missing or unreadable,
     * the error is only logged and the caching page stays up.
     */
    fun loadIndexHtml() {
        try {
            val indexPath = "${game.folder}${File.separator}index.html"
            val indexFile = File(indexPath)
            val inputStream: InputStream = FileInputStream(indexFile)
            val streamReader = InputStreamReader(inputStream, "UTF-8")
            val reader = BufferedReader(streamReader)
            injectPlayerScript(reader)
        } catch (e: Exception) {
            Log.d("JoiPlay", Log.getStackTraceString(e))
        }
    }

    /**
     * For each line, the script tag goes in before the first "</head>" on that line. For example,
     * "<title>x</title></head><body>" becomes "<title>x</title><script ...>" then a newline and
     * "</head><body>". Lines without "</head>" are copied as they are, and every line ends with a
     * newline.
     */
    private fun injectPlayerScript(reader: BufferedReader) {
        try {
            val builder = StringBuffer()
            var line = reader.readLine()
            while (line != null) {
                if (line.contains("</head>")) {
                    builder.append(line.substringBefore("</head>"))
                    builder.append("<script type='text/javascript' src='file:///android_asset/tyrano_player.js'></script>")
                    builder.append("\n")
                    builder.append("</head>" + line.substringAfter("</head>"))
                } else {
                    builder.append(line)
                }
                builder.append("\n")
                line = reader.readLine()
            }
            val contents = builder.toString()
            runOnUiThread { webview.loadDataWithBaseURL("file://${game.folder}/", contents, "text/html", "UTF-8", "") }
        } catch (e: Exception) {
            Log.d("JoiPlay", Log.getStackTraceString(e))
        }
    }

    /**
     * Motion events that ixviRo consumes never reach the default handling.
     */
    public override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (ixviRo.handleMotion(event)) return true
        }
        return super.onGenericMotionEvent(event)
    }

    /**
     * ixviRo.update runs before every key check, so the handler sees current gamepad state.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            ixviRo.update()
            if (ixviRo.inputHandler.handleKey(event)) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same flow as onKeyDown, applied to key releases.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            ixviRo.update()
            if (ixviRo.inputHandler.handleKey(event)) return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Runs before onKeyDown and onKeyUp; an event the handler declines goes to super, which is
     * what delivers it to those two methods.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            ixviRo.update()
            if (ixviRo.inputHandler.handleKey(event)) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Back opens a confirmation dialog instead of leaving; the activity finishes only on "yes",
     * and "no" just closes the dialog.
     */
    public override fun onBackPressed() {
        MaterialDialog(this@TyranoActivity).show {
            title(R.string.close)
            message(R.string.close_game_msg)
            positiveButton(R.string.yes) { finish() }
            negativeButton(R.string.no) { it.cancel() }
        }
    }

    /**
     * The timer is cancelled first. WebView and server teardown errors are swallowed so that
     * super.onDestroy always runs.
     */
    public override fun onDestroy() {
        if (screenTimer != null) screenTimer?.timer?.cancel()

        try {
            webview.destroy()
            server?.stop()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    /**
     * The server is started on fixed port 4263 only when useServer is true, but the localhost URL
     * is loaded whether or not this method started one.
     */
    fun loadServerPage() {
        if (settings.useServer) server = cyou.joiplay.joiplay.httpd.Server(File(game.folder), 4263).apply { start() }
        webview.loadUrl("http://127.0.0.1:4263/index.html")

        // Log script errors instead of showing alerts
        val script =
            "window.onerror = function(msg, url, line, col, error) { var extra = !col ? '' : '\\ncolumn: ' + col; extra += !error ? '' : '\\nerror: ' + error; console.log(\"Error: \" + msg + \"\\nurl: \" + url + \"\\nline: \" + line + extra); var suppressErrorAlert = true; return suppressErrorAlert; };"
        // Returning true from window.onerror stops the default error reporting; the message, URL
        // and line, plus the column and error when present, go to console.log.
        webview.evaluateJavascript(script, null)
    }

    /**
     * Load configuration from game folder
     */
    fun loadConfiguration() {
        // If the game folder lies under the external storage root, for example "<root>/Games/A",
        // the file is "<root>/Games/A/configuration.json". Otherwise it is
        // "<root>/JoiPlay/games/<id>/configuration.json".
        val configFile =
            if (game.folder.startsWith(Environment.getExternalStorageDirectory().absolutePath)) {
                File("${game.folder}/configuration.json")
            } else {
                File(
                    Environment.getExternalStorageDirectory().absolutePath + "/JoiPlay/games/" + game.id + "/configuration.json"
                )
            }

        // If the file is absent, the intent settings stay in force; a parse error is logged and
        // also leaves them in place.
        if (configFile.exists()) {
            try {
                settings.loadFile(configFile)
            } catch (e: Exception) {
                Log.d("TyranoActivity", Log.getStackTraceString(e))
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
