/*
 * Hosts an HTML game in a full-screen WebView and sends gamepad and key input to it. onCreate
 * reads the Game and settings from the intent extras, lets the per-game configuration.json
 * override them, and builds the GamePadActivity input layer. It then configures the WebView, picks
 * a user agent and a root folder, and shows a caching page. After the WebResourceInterceptor has
 * cached the game's files on an IO coroutine, loadGame loads the game URL on the UI thread,
 * optionally served by a local Server. Key and motion events reach the gamepad layer first, and
 * onDestroy releases the timer, log coroutines and server.
 */
package cyou.joiplay.joiplay.html

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import cyou.joiplay.joiplay.utilities.ScreenTimeout
import config.GameConfig
import gamepad.GamepadConfig
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.adapters.GameLoadExceptionHandler
import cyou.joiplay.joiplay.httpd.Server
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joipad.GamePadActivity
import cyou.joiplay.joiplay.models.GameMapLoader
import gamepad.GamePadInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import cyou.joiplay.commons.theme.ThemeManager
import java.io.File
import java.util.Timer

class HTMLActivity : Activity() {
	lateinit var logfile: File
	/**
	 * Stays "rpgmmv" until onCreate copies game.type; the "rpgm" prefix decides scrollbar, touch,
	 * audio and root-folder handling.
	 */
	@JvmField var gameType = "rpgmmv"
	/**
	 * SupervisorJob, so one failed child of scope does not cancel the others; onDestroy cancels
	 * it.
	 */
	private val job = SupervisorJob()
	private val scope = CoroutineScope(Dispatchers.Main + job)
	lateinit var game: Game
	private var settings: GameConfig = GameConfig()
	/**
	 * Filled from the "settings" extra and shared with the GamePadInput built in onCreate.
	 */
	val ixviRoSettings = GamepadConfig()
	lateinit var ixviRo: GamePadActivity

	var screenTimer: ScreenTimeout? = null
	var server: Server? = null

	private val chromeUserAgent =
		"Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36"
	private val nwjsUserAgent =
		"Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko, Chrome, Safari) NWjs/0.32.0"

	private lateinit var webLay: FrameLayout
	lateinit var webview: WebView
	lateinit var resourceInterceptor: WebResourceInterceptor
	/**
	 * useLocalSaves ends true only if both the game settings and the stored per-game html setting
	 * allow it.
	 */
	@JvmField var useLocalSaves = true
	@JvmField var allowExternalModules = false
	private var debug = false
	private var usePIXI6 = false
	/**
	 * A game folder under the external storage root keeps configuration.json beside the game; any
	 * other folder uses JoiPlay/games/<id>/ instead. A missing file leaves settings unchanged, and
	 * a parse error is only logged.
	 */
	private fun loadGameConfig() {
		val path = if (game.folder.startsWith(Environment.getExternalStorageDirectory().absolutePath))
			"${game.folder}/configuration.json"
		else
			"${Environment.getExternalStorageDirectory().absolutePath}/JoiPlay/games/${game.id}/configuration.json"
		val file = File(path)

		if (file.exists())
			try {
				settings.loadFile(file)
			} catch (e: Exception) {
				Log.d("HTMLActivity", Log.getStackTraceString(e))
			}
	}

	/**
	 * Every key event first marks input on the gamepad layer; if its GamePadInput consumes the
	 * event, default dispatch is skipped.
	 */
	override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
		event?.let {
			ixviRo.let { ixviRo ->
				ixviRo.onInput()
				if (ixviRo.input.handleKeyEvent(it)) return true
			}
		}
		return super.dispatchKeyEvent(event)
	}

	@SuppressLint("SetJavaScriptEnabled")
	public override fun onCreate(savedInstanceState: Bundle?) {
		// Window features must be requested before setContentView, so these window steps come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		)
		window.setFormat(PixelFormat.TRANSLUCENT)
		// Both branches hide the status and navigation bars and let a swipe show them briefly;
		// onWindowFocusChanged applies the same state again.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			// Legacy approach (Android 10 and below)
			@Suppress("DEPRECATION")
			window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					or View.SYSTEM_UI_FLAG_FULLSCREEN
					or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
		} else {
			// New approach (Android 11+)
			window.setDecorFitsSystemWindows(false)
			val controller = window.decorView.windowInsetsController!!
			controller.hide(WindowInsets.Type.systemBars())
			window.decorView.windowInsetsController!!.setSystemBarsBehavior(
				WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
			)
		}

		GameLauncher.prepare(this)
		ThemeManager.applyTheme(this, GameMapLoader.getSettings().themeConfig)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_nwjs)
		// Remote debugging stays off even when debug is set; debug output goes to logfile instead.
		WebView.setWebContentsDebuggingEnabled(false)
		webLay = findViewById(R.id.nwjsLay)
		webview = findViewById(R.id.nwjsWeb)
		BaseInputConnection(webview, true)
		// Settings are loaded from the "settings" extra first, so loadGameConfig can then override
		// them with the per-game file.
		try {
			game = Json.decodeFromString<Game>(intent.getStringExtra("game")!!)
			val intentSettings = intent.getStringExtra("settings")
			ixviRoSettings.loadSettings(intentSettings)
			settings.loadSettings(intentSettings)

			loadGameConfig()
		} catch (e: Exception) {
			Log.d("HTMLActivity", Log.getStackTraceString(e))
		}

		// Screen TimeOut
		if (this.settings.screenTimeout.toInt() > 0) {
			this.screenTimer = ScreenTimeout(this, this.settings.screenTimeout.toInt())
		}

		ixviRo = GamePadActivity()
		// The gamepad layer gets the shared config, a GamePadInput built from it, and HtmlBridge
		// instances for its primary and secondary bridges. It is then attached over webLay.
		ixviRo.let {
			it.activity = this
			it.config = ixviRoSettings
			it.input = GamePadInput(ixviRoSettings)
			it.cheatsEnabled = settings.cheats
			it.initGame(game)
			it.bridge = HtmlBridge(this)
			it.input.bridge = HtmlBridge(this)
			it.input.secondaryBridge = HtmlBridge(this)
			it.secondaryBridge = HtmlBridge(this)
			it.attach(this, webLay)
			// Screen TimeOut
			it.screenTimer = this.screenTimer
		}

		gameType = game.type
		// Example: with execFile null and folder /g, this gives /g/index.html. An execFile such as
		// game.exe fails the html check below and becomes the relative "index.html".
		var target = game.execFile ?: "${game.folder}/index.html"
		this.debug = settings.debug
		useLocalSaves = settings.uselocalsaves
		val copyText = settings.copyText
		val cheats = settings.cheats
		usePIXI6 = settings.usePIXI6
		allowExternalModules = settings.allowExternalModules
		Log.d("allowExternalModules", allowExternalModules.toString())
		val canAccessFolder = FileUtils.canAccessPath(game.folder)
		// From Android 11 on, or when the folder is accessible, the log is log.txt in the game
		// folder. Otherwise it is logs.txt under JoiPlay/games/<id>.
		logfile =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || canAccessFolder) {
				File("${game.folder}/log.txt")
			} else {
				File("${Environment.getExternalStorageDirectory().absolutePath}${File.separator}JoiPlay${File.separator}games${File.separator}${game.id}${File.separator}logs.txt")
			}

		if (debug) {
			// Runs on the main dispatcher under job; it deletes the previous log and records
			// brand, model and SDK level, and any failure only logs a message.
			scope.launch {
				if (logfile.exists()) logfile.delete()

				AppUtils.appendLog(logfile, "Brand = ${Build.BRAND}")
				AppUtils.appendLog(logfile, "Model = ${Build.MODEL}")
				AppUtils.appendLog(logfile, "SDK Version = ${Build.VERSION.SDK_INT}")
			}.invokeOnCompletion {
				it?.let {
					AppUtils.log("Could not write device and game information.")
				}
			}
		}
		if (target.isBlank() || !target.endsWith("html")) {
			target = "index.html"
		}


		// Example: uselocalsaves true in settings but false in the stored per-game html settings
		// gives false. A game with no map entry or no such key keeps true. Global settings stand
		// in when SettingsFactory.load returns null.
		useLocalSaves = useLocalSaves && GameMapLoader.getGameMap().map[game.id]?.let {
			(SettingsFactory.load(it) ?: GameMapLoader.getSettings()).html["uselocalsaves"]?.booleanValue
		} ?: true

		//--------------------------------Start WebView configuration-------------------------------------------------
		if (gameType.contentEquals("rpgmmz")) webview.settings.userAgentString = chromeUserAgent
		if (gameType.contentEquals("construct") || gameType.contentEquals("twine")) webview.settings.userAgentString =
			nwjsUserAgent
		if (settings.forceUserAgent || this.game.type.contentEquals("twine")) webview.settings.userAgentString =
			chromeUserAgent

		webview.settings.apply {
			javaScriptEnabled = true
			allowUniversalAccessFromFileURLs = true
			blockNetworkImage = false
			blockNetworkLoads = false
			loadsImagesAutomatically = true
			allowFileAccess = true
			allowContentAccess = true
			allowFileAccessFromFileURLs = true
			mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
			builtInZoomControls = true
			displayZoomControls = false
			domStorageEnabled = true
			// With this off, game audio can start without a tap on the page.
			mediaPlaybackRequiresUserGesture = false
			setRenderPriority(WebSettings.RenderPriority.HIGH)
			javaScriptCanOpenWindowsAutomatically = true
			setSupportZoom(true)
			useWideViewPort = true
			loadWithOverviewMode = true
			setDefaultZoom(WebSettings.ZoomDensity.FAR)
			databaseEnabled = true
			layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
		}

		webview.setSoundEffectsEnabled(true)
		webview.setDownloadListener(HtmlDownloadListener(this))

		// This is the root folder for the server and NwjsApi. For rpgmmv, /g/www is used if it
		// exists and /g otherwise; a folder already ending in /www falls back to its parent when
		// missing. rpgmmz uses the folder itself when js/rmmz_core.js is there, and otherwise
		// /g/www without checking that it exists.
		val gameFolder = when (gameType) {
			"rpgmmv" -> {
				if (game.folder.endsWith("/www")) {
					val folder = File(game.folder)
					if (folder.exists()) folder else folder.parentFile
				} else {
					val folder = File("${game.folder}/www")
					if (folder.exists()) folder else folder.parentFile
				}
			}
			"rpgmmz" -> {
				val hasRmmzCore = File("${game.folder}/js/rmmz_core.js").exists()
				if (hasRmmzCore) File(game.folder) else File("${game.folder}/www")
			}
			else -> {
				File(game.folder)
			}
		}

		// Exposes the NwjsApi object to page scripts under the global name NWJSApi.
		webview.addJavascriptInterface(
			NwjsApi(this, gameFolder!!, game, settings),
			"NWJSApi"
		)

		// The interceptor resolves files against gameFolder and receives the cheat, copy-text,
		// log-file, external-module and PIXI flags read above; mvAssetsEnabled is always off.
		resourceInterceptor = WebResourceInterceptor(
			this, gameFolder.absolutePath, game.type
		).apply {
			this.cheatMenuEnabled = cheats
			this.copyTextEnabled = copyText
			this.logFile = this@HTMLActivity.logfile
			this.nodeWrapperEnabled = this@HTMLActivity.allowExternalModules
			this.pixi5Enabled = this@HTMLActivity.usePIXI6
			this.mvAssetsEnabled = false
		}

		if (usePIXI6) {
			Log.d("JoiPlay", "Using PixiJS v5")
		}


		// Write the page's console output to the log file
		if (debug) {
			// Returning true marks each console message as handled, so the WebView does not also
			// print it itself.
			webview.webChromeClient = object : WebChromeClient() {
				override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
					AppUtils.appendLog(logfile, "${consoleMessage!!.message()} from ${consoleMessage.sourceId()} line ${consoleMessage.lineNumber()}")
					return true
				}
			}
		}

		webview.webViewClient = HtmlWebViewClient(this)

		// rpgm games get no scrollbars and have their touches routed to a MoveTouchListener.
		if (gameType.startsWith("rpgm")) {
			webview.isVerticalScrollBarEnabled = false
			webview.isHorizontalScrollBarEnabled = false
			webview.setOnTouchListener(MoveTouchListener(0))
		}

		// caching.html stays on screen while files are cached, and loadGame later replaces it.
		webview.loadUrl("file:///android_asset/caching.html")

		val loadGame: () -> Unit = {
			if (settings.useServer) server = Server(gameFolder, 4263).apply { start() }
			val uri = if (gameType.contentEquals("rpgmmv")) {
				val assumedPath = "${gameFolder.absolutePath}/www/index.html"
				if (File(assumedPath).exists()) {
					"http://127.0.0.1:4263/www/index.html"
				} else {
					"http://127.0.0.1:4263/index.html"
				}
			} else if (gameType.contentEquals("rpgmmz")) {
				"http://127.0.0.1:4263/index.html"
			} else if (File(target).exists()) {
				"http://127.0.0.1:4263/" + target.replace("${game.folder}/", "")
			} else if (File("${game.folder}${File.separator}${target}").exists()) {
				"http://127.0.0.1:4263/$target"
			} else if (File("${game.folder}/index.html").exists()) {
				"http://127.0.0.1:4263/index.html"
			} else {
				"http://127.0.0.1:4263/index.html"
			}
			AppUtils.appendLog(logfile, "Executable File URI = $uri")
			webview.loadUrl(uri)
		}

		// Cache the game's paths in the background, then load the game page
		CoroutineScope(Dispatchers.IO).launch(GameLoadExceptionHandler(this, loadGame)) {
			// This coroutine uses its own scope rather than job, so onDestroy does not cancel it.
			// invokeOnCompletion runs loadGame on the UI thread whether caching finished or threw.
			val startTime = System.currentTimeMillis()
			resourceInterceptor.cacheFiles(File(game.folder))
			if (debug) {
				AppUtils.appendLog(logfile, "Path caching took ${System.currentTimeMillis() - startTime}")
			}
		}.invokeOnCompletion {
			runOnUiThread { loadGame() }
		}
	}

	/**
	 * Releases what onCreate created: the screen timeout timer, the debug-log coroutines under
	 * job, and the server, which exists only when useServer was set.
	 */
	override fun onDestroy() {
		screenTimer?.timer?.cancel()
		job.cancel()
		server?.stop()
		super.onDestroy()
	}

	/**
	 * super is never called, so the back key never finishes the activity.
	 */
	override fun onBackPressed() {
		return
	}

	/**
	 * Controller motion events go to the gamepad layer first; only unconsumed events reach default
	 * handling.
	 */
	override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
		event?.let {
			if (ixviRo.handleMotionEvent(it)) return true
		}
		return super.onGenericMotionEvent(event)
	}

	/**
	 * Same routing as dispatchKeyEvent, applied to events that reach onKeyDown.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		event?.let {
			ixviRo.let { ixviRo ->
				ixviRo.onInput()
				if (ixviRo.input.handleKeyEvent(it)) return true
			}
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
		event?.let {
			ixviRo.let { ixviRo ->
				ixviRo.onInput()
				if (ixviRo.input.handleKeyEvent(it)) return true
			}
		}
		return super.onKeyUp(keyCode, event)
	}

	public override fun onPause() {
		// The try/catch inside the script stops pages without WebAudio._context from throwing;
		// onResume resumes the same context.
		if (gameType.startsWith("rpgm")) webview.evaluateJavascript(
			"try { WebAudio._context.suspend(); } catch(e) { }",
			null
		)
		super.onPause()
	}

	public override fun onResume() {
		if (gameType.startsWith("rpgm")) webview.evaluateJavascript(
			"try { WebAudio._context.resume(); } catch(e) { }",
			null
		)
		super.onResume()
	}

	/**
	 * Hides the system bars again on every focus change, so bars shown by a swipe are hidden once
	 * focus returns.
	 */
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.setDecorFitsSystemWindows(false)
			// Get the WindowInsetsController from the window's insets controller.
			val controller = window.insetsController
			controller?.let {
				// Request to hide both the status bar and the navigation bar when focus
				// returns, so the app regains full immersive mode.
				controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
				// Set system bars to be transient again.
				controller.systemBarsBehavior =
					WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
			}
		} else {
			window.decorView.systemUiVisibility =
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
		}
	}

	companion object {
		const val NONE = 0
	}
}
