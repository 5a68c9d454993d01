/*
 * Serves a WebView's requests for a game's files from the game folder, an optional package.nw zip,
 * bundled app assets and a path index, passing text bodies through an HtmlPatcher on the way.
 * Construction loads patch lists into the patcher and opens package.nw when present. cacheFiles
 * then fills fileIndex, so that a request whose name differs only in case, extension or stripped
 * punctuation still finds a file. interceptRequest and resolveLocalRequest both turn a URL into a
 * path under gameFolder and refuse file paths outside it. They then take the first matching case
 * from a fixed order; interceptRequest also blanks listed scripts, rewrites plugins.js and pages,
 * swaps in bundled engine files, and falls back to placeholder assets. The feature flags are read
 * on each request, so they can be set at any time after construction.
 */
package cyou.joiplay.joiplay.html

import android.content.Context
import android.os.Environment
import android.util.Log
import android.webkit.WebResourceResponse
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.UrlUtils
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.FileHeader
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.Locale

/**
 * One instance serves one game. gameFolder is both the root for the containment check and the text
 * spliced into URLs. engineType is compared with the exact strings "rpgmmv" and "rpgmmz" when
 * bundled files and plugin entries are chosen.
 */
class WebResourceInterceptor(val context: Context, val gameFolder: String, val engineType: String) {
    /**
     * Adds a CopyText entry to plugins.js for both engine types; since joiPlayModsEnabled is a
     * constant true, this flag alone decides it.
     */
    var copyTextEnabled = false
    /**
     * When set, every "</head>" in a served page gets two script tags under ./node_wrapper/, which
     * the "node" branch of interceptRequest then serves from bundled html/node_wrapper assets.
     */
    var nodeWrapperEnabled = false
    /**
     * Only takes effect with engineType "rpgmmv". It also switches openMvAsset off, so the pixi5
     * set wins whenever both flags are on.
     */
    var pixi5Enabled = false
    /**
     * Replaces listed engine files with the bundled html/mv copies, again only for "rpgmmv" and
     * only while pixi5Enabled is false.
     */
    var mvAssetsEnabled = false

    /**
     * Destination handed to AppUtils.appendLog for the cache count and for missing-file notes; it
     * is null until a caller assigns it.
     */
    var logFile: File? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay above
     * init, which loads patches into it.
     */
    val patcher: HtmlPatcher = HtmlPatcher(context, gameFolder, engineType)

    /**
     * Maps the cacheKey of each walked path to its absolute path. It stays empty until cacheFiles
     * runs, and a later path with the same key replaces the earlier one.
     */
    val fileIndex = LinkedHashMap<String, String>()

    /**
     * Never changes, so every check on it in the plugins.js branch passes.
     */
    val joiPlayModsEnabled = true;
    /**
     * Decides whether a Cheat_Menu entry is put into plugins.js for either engine type.
     */
    var cheatMenuEnabled = true;

    /**
     * Set in init when gameFolder holds package.nw. resolveLocalRequest reads entries from it
     * before looking at loose files; interceptRequest does not use it.
     */
    var packageZip: ZipFile? = null

    /**
     * interceptRequest answers a .js file with an empty body when its text contains any of these
     * statements, whatever the file's name.
     */
    val khasInitStatements = listOf(
        "Khas.Core = {};",
        "Khas.Graphics = {};",
        "Khas.Lighting = {};"
    )

    /**
     * Compared with the lowercased file name only, so a listed script is blanked in any directory;
     * entries must be lowercase to match.
     */
    val blockedScripts = listOf(
        "archeia_steamworks.js",
        "khascore.js",
        "khasgraphics.js",
        "khasadvancedlighting.js",
        "khasultralighting.js",
        "clipboard_llule.js",
        "consoletrace.js",
        "savesinlocaldata.js",
        "aetherflow_preloadeverythingx.js",
        "aetherflow_preloadeverything.js",
        "aries003_weathercontrol.js",
        "_devtools.js",
        "srd_preloadercore.js",
    )

    /**
     * Served as the body of any request for a file named PluginOverrides.js, which the plugins.js
     * rewrite adds as the last plugin. It checks PluginManager._scripts for certain plugin names
     * and, for each one found, replaces one function inside its own try block, logging the stack
     * on failure.
     */
    val pluginOverridesScript = "!function(){let e=PluginManager._scripts;if(e.includes(\"KMS_Minimap\"))try{let e=SceneManager.changeScene;SceneManager.changeScene=function(){e.call(this);try{SceneManager._scene.children[0]._minimap.children.filter(e=>e.updateBlink).forEach(e=>e.updateBlink=function(){})}catch(e){}}}catch(e){console.log(e.stack)}if(e.includes(\"DKTools\"))try{DKTools.IO.isLocalMode=(()=>!0)}catch(e){console.log(e.stack)}if(e.includes(\"FTKR_GDM_WindowEditor\"))try{Window_Base.prototype.spacing=function(){return 12}}catch(e){console.log(e.stack)}if(e.includes(\"MPP_MessageEX\"))try{MPP.Window_MessageName.prototype.resetTextColor=function(){this.changeTextColor(this.textColor(this._colorIndex||0))}}catch(e){console.log(e.stack)}}();"

    /**
     * Player patches are loaded first and the game's own patches.json after them, so the patcher
     * receives both lists in that order.
     */
    init {
        //--- LOAD PLAYER PATCHES ---//
        try {
            // A patches.json in the external storage folder takes priority over the bundled asset.
            val target = File("${Environment.getExternalStorageDirectory().absolutePath}${File.separator}JoiPlay/patches.json")
            val patchesStream: InputStream = if (target.exists()) {
                FileInputStream(target)
            } else {
                patcher.context.assets.open("patches.json")
            }

            patcher.loadPatches(patchesStream)
        } catch (e: Exception) {
            // Any failure in the first attempt, including a malformed external file, leads to one
            // retry with the bundled asset. If that also fails, the error is printed and
            // construction continues.
            e.printStackTrace()

            try {
                val patchesStream = patcher.context.assets.open("patches.json")

                patcher.loadPatches(patchesStream)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //--- LOAD GAME PATCHES ---//
        try {
            // Optional per-game patches. A missing file is skipped silently, and a read error is
            // only printed.
            val target = File(patcher.gameFolder + "/patches.json")

            if (target.exists()) {
                Log.d("Patcher", "Reading local patches")
                patcher.loadPatches(FileInputStream(target))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Opening the zip here keeps packageZip non-null for the life of this instance. Games
        // without package.nw leave it null and skip the zip lookup.
        val nwFile = File("$gameFolder/package.nw")
        if (nwFile.exists()) {
            packageZip = ZipFile(nwFile)
        }
    }

    /**
     * Module wrapper lines removed from pixi-tilemap.js before it is served. Each must match the
     * file text exactly, spacing included, to be removed.
     */
    val pixiWrapperPatterns = listOf(
        "typeof exports === 'object' && typeof module !== 'undefined' ? factory(exports, require('@pixi/display'), require('@pixi/core'), require('@pixi/constants'), require('@pixi/math'), require('@pixi/graphics'), require('@pixi/sprite')) :",
        "typeof define === 'function' && define.amd ? define(['exports', '@pixi/display', '@pixi/core', '@pixi/constants', '@pixi/math', '@pixi/graphics', '@pixi/sprite'], factory) :"
    )

    /**
     * Extensions whose bodies are run through patcher.patchStream. The comparison uses the
     * lowercased extension, so "JS" counts too.
     */
    val textExtensions = listOf("js", "html", "css", "ks", "tjs", "json", "txt", "xml", "yaml")

    /**
     * Walks dir recursively, including directories and dir itself, and indexes each path under its
     * cacheKey. The logged count is every walked entry, not the number of distinct keys. This must
     * run before requests if the index fallbacks are to find anything. An error is logged, and the
     * index keeps whatever was added before the failure.
     */
    fun cacheFiles(dir: File) {
        try {
            var count = 0
            dir.walk().forEach { file ->
                count++
                val key = cacheKey(file)
                fileIndex[key] = file.absolutePath
            }

            AppUtils.appendLog(logFile, "$count paths are cached.")
        } catch (ex: java.lang.Exception) {
            AppUtils.appendLog(logFile, "cacheFiles : ${Log.getStackTraceString(ex)}")
        }
    }

    /**
     * Used for every decision on whether to patch a body; an empty extension is never text.
     */
    fun isTextExtension(ext: String): Boolean {
        return ext.lowercase() in textExtensions
    }

    /**
     * Returns a bundled replacement for a known engine file, matched by path suffix. It returns
     * null when the flag or engine type does not apply or the path is not listed. Because matching
     * is by suffix, any path ending in index.html, in any subfolder, gets the bundled page.
     */
    fun openPixi5Asset(absolutePath: String): InputStream? {
        if (!(pixi5Enabled && engineType == "rpgmmv")) return null
        return when {
            absolutePath.endsWith("index.html") -> context.assets.open("pixi5/index.html")
            absolutePath.endsWith("js/main.js") -> context.assets.open("pixi5/js/main.js")
            absolutePath.endsWith("js/rpg_core.js") -> context.assets.open("pixi5/js/rpg_core.js")
            absolutePath.endsWith("js/rpg_managers.js") -> context.assets.open("pixi5/js/rpg_managers.js")
            absolutePath.endsWith("js/rpg_objects.js") -> context.assets.open("pixi5/js/rpg_objects.js")
            absolutePath.endsWith("js/rpg_scenes.js") -> context.assets.open("pixi5/js/rpg_scenes.js")
            absolutePath.endsWith("js/rpg_sprites.js") -> context.assets.open("pixi5/js/rpg_sprites.js")
            absolutePath.endsWith("js/rpg_windows.js") -> context.assets.open("pixi5/js/rpg_windows.js")
            absolutePath.endsWith("js/libs/iphone-inline-video.browser.js") -> context.assets.open("pixi5/js/libs/iphone-inline-video.browser.js")
            absolutePath.endsWith("js/libs/lz-string.js") -> context.assets.open("pixi5/js/libs/lz-string.js")
            absolutePath.endsWith("js/libs/pixi.js") -> context.assets.open("pixi5/js/libs/pixi.js")
            absolutePath.endsWith("js/libs/pixi-fps.js") -> context.assets.open("pixi5/js/libs/pixi-fps.js")
            absolutePath.endsWith("js/libs/pixi-picture.js") -> context.assets.open("pixi5/js/libs/pixi-picture.js")
            absolutePath.endsWith("js/libs/pixi-tilemap.js") -> context.assets.open("pixi5/js/libs/pixi-tilemap.js")

            else -> null
        }
    }

    /**
     * Uses the same suffix table as openPixi5Asset, but from html/mv, with fpsmeter.js in place of
     * pixi-fps.js. Returning null whenever pixi5Enabled is set keeps the chain openPixi5Asset ?:
     * openMvAsset ?: file from mixing the two sets.
     */
    fun openMvAsset(absolutePath: String): InputStream? {
        if (!(mvAssetsEnabled && engineType == "rpgmmv") || pixi5Enabled) return null
        return when {
            absolutePath.endsWith("index.html") -> context.assets.open("html/mv/index.html")
            absolutePath.endsWith("js/main.js") -> context.assets.open("html/mv/js/main.js")
            absolutePath.endsWith("js/rpg_core.js") -> context.assets.open("html/mv/js/rpg_core.js")
            absolutePath.endsWith("js/rpg_managers.js") -> context.assets.open("html/mv/js/rpg_managers.js")
            absolutePath.endsWith("js/rpg_objects.js") -> context.assets.open("html/mv/js/rpg_objects.js")
            absolutePath.endsWith("js/rpg_scenes.js") -> context.assets.open("html/mv/js/rpg_scenes.js")
            absolutePath.endsWith("js/rpg_sprites.js") -> context.assets.open("html/mv/js/rpg_sprites.js")
            absolutePath.endsWith("js/rpg_windows.js") -> context.assets.open("html/mv/js/rpg_windows.js")
            absolutePath.endsWith("js/libs/iphone-inline-video.browser.js") -> context.assets.open(
                "html/mv/js/libs/iphone-inline-video.browser.js"
            )
            absolutePath.endsWith("js/libs/lz-string.js") -> context.assets.open("html/mv/js/libs/lz-string.js")
            absolutePath.endsWith("js/libs/pixi.js") -> context.assets.open("html/mv/js/libs/pixi.js")
            absolutePath.endsWith("js/libs/fpsmeter.js") -> context.assets.open("html/mv/js/libs/fpsmeter.js")
            absolutePath.endsWith("js/libs/pixi-picture.js") -> context.assets.open("html/mv/js/libs/pixi-picture.js")
            absolutePath.endsWith("js/libs/pixi-tilemap.js") -> context.assets.open("html/mv/js/libs/pixi-tilemap.js")

            else -> null
        }
    }

    /**
     * Smaller resolver: it tries package.nw first, then the exact file, then the index, patching
     * text bodies. It does none of the script blanking, rewrites or placeholders of
     * interceptRequest, and returns null when nothing matches.
     */
    fun resolveLocalRequest(url: String): android.webkit.WebResourceResponse? {
        // Passes 8388608 bytes, which is 8 × 1024 × 1024, to FileUtils.waitForFreeMemory before
        // any work on the request.
        FileUtils.waitForFreeMemory(8388608L)

        var requestPath = UrlUtils.decode(url)

        if (requestPath.startsWith("http") && requestPath.contains(gameFolder)) {
            requestPath = gameFolder + requestPath.split(gameFolder).last()
        }

        if (requestPath.startsWith("http") && requestPath.contains(File(gameFolder).parent ?: "")) {
            requestPath = gameFolder + requestPath.split(File(gameFolder).parent ?: "").last()
        }

        requestPath = UrlUtils.decode(requestPath)
            .replace("file://", "")
            .replace("http://127.0.0.1:4263", gameFolder)
            .replace("\\", "/")
            .replace("//", "/")

        val file = File(requestPath)

        val key = UrlUtils.decode(url).replace("http://127.0.0.1:4263/", "")
        // Built from the cleaned path, so it can match the keys that cacheFiles built from
        // absolute paths under gameFolder.
        val sanitizedName = cacheKey(file)

        // The zip is tried before the folder check because its entries are addressed by name, not
        // by a path on disk. A lookup or read error is logged and falls through to the file cases.
        packageZip?.let { pkg ->
            var input: InputStream? = null
            try {
                val fileHeader: FileHeader? = pkg.getFileHeader(key)
                if (fileHeader != null) {
                    input = pkg.getInputStream(fileHeader)
                }
            } catch (ex: Exception) {
                Log.d("readFromPackage", "Could not read ${key}")
                ex.printStackTrace()
            }
            if (input != null) {
                // The MIME type and the text test come from the path-derived file, not the zip
                // entry, so they follow the requested extension.
                val mime = FileUtils.getMimeType(file)
                val stream: InputStream = if (isTextExtension(file.extension))
                    patcher.patchStream(input) else input
                return android.webkit.WebResourceResponse(mime, "UTF-8", stream)
            }
        }

        // Containment check on canonical paths. A path that resolves outside gameFolder, for
        // example through ../, gets null without any further disk access.
        if (!isInsideGameFolder(file)) {
            Log.d("Construct", "File not found: $key")
            return null
        }

        return when {
            file.exists() -> {
                val mime = FileUtils.getMimeType(file)
                val stream: InputStream = if (isTextExtension(file.extension))
                    patcher.patchStream(FileInputStream(file)) else FileInputStream(file)
                android.webkit.WebResourceResponse(mime, "UTF-8", stream)
            }

            // A file missing under its exact name is looked up in the index by its cacheKey.
            fileIndex.containsKey(sanitizedName) -> {
                val mime = FileUtils.getMimeType(file)
                // The !! is backed by the containsKey test above. The MIME type and text test
                // still come from the requested name, not from the indexed file.
                val input = File(fileIndex[sanitizedName]!!)
                val stream: InputStream = if (isTextExtension(file.extension))
                    patcher.patchStream(FileInputStream(input)) else FileInputStream(input)

                android.webkit.WebResourceResponse(mime, "UTF-8", stream)
            }

            else -> {
                Log.d("Construct", "File not found: $key")
                null
            }
        }
    }

    /**
     * Full resolver. After the same URL-to-path steps as resolveLocalRequest and the folder check,
     * it takes the first matching case in this order: blank Khas or blocked scripts, retry without
     * a query string, bundled node files, generated PluginOverrides.js, bundled tyrano_player.js,
     * pixi-fps.js, existing files by type, index lookup, video extension swaps, and finally
     * placeholders and bundled assets. It returns null for paths outside gameFolder and when the
     * last fallbacks find nothing.
     */
    fun interceptRequest(url: String): WebResourceResponse? {
        FileUtils.waitForFreeMemory(8388608L)

        var requestPath = UrlUtils.decode(url)

        if (requestPath.startsWith("http") && requestPath.contains(gameFolder)) {
            requestPath = gameFolder + requestPath.split(gameFolder).last()
        }

        if (requestPath.startsWith("http") && requestPath.contains(File(gameFolder).parent ?: "")) {
            requestPath = gameFolder + requestPath.split(File(gameFolder).parent ?: "").last()
        }

        val path = UrlUtils.decode(requestPath)
            .replace("file://", "")
            .replace("http://127.0.0.1:4263", gameFolder)
            .replace("\\", "/")
            .replace("//", "/")

        val file = File(path)

        // Checked before anything reads the file, so blank-script detection and every later branch
        // only see paths under gameFolder; recursive calls repeat the check.
        if (!isInsideGameFolder(file)) {
            AppUtils.appendLog(logFile, "File not found : ${file.absolutePath}")
            return null
        }

        var key = UrlUtils.decode(url).replace("http://127.0.0.1:4263/", "")

        if (key.startsWith("www/")) key = key.removePrefix("www/")

        if (!key.startsWith("html")) {
            key = "html/$key"
        }

        val sanitizedName = cacheKey(file)

        // Khas plugins and known incompatible scripts are served empty
        if (file.extension == "js") {
            // Every .js request reads the whole file once here just for these checks. A missing or
            // unreadable file gives null and skips both checks.
            val content = try {
                file.readText()
            } catch (_: Exception) {
                null
            }

            if (content != null) {
                try {
                    val isKhas = khasInitStatements.any { content.contains(it) }
                    if (isKhas) {
                        return WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            ByteArrayInputStream("" .toByteArray())
                        )
                    }
                } catch (_: Exception) {
                }

                try {
                    // Only reached when the file could be read, so a blocked name that is missing
                    // on disk falls through to the later cases.
                    if (file.name.lowercase(Locale.getDefault()) in blockedScripts) {
                        return WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            ByteArrayInputStream("" .toByteArray())
                        )
                    }
                } catch (_: Exception) {
                }
            }
        }

        // A query string is dropped by recursing on the part before the first "?". The recursive
        // call repeats the folder check and every case.
        if (requestPath.contains("?")) {
            val response = interceptRequest(requestPath.split("?")[0])
            // The size test uses available() on the returned stream, with 0 when the response is
            // null; anything under 1024 counts as empty.
            val dataLen = response?.data?.available() ?: 0
            val isEmpty = dataLen < 1024

            // Example: "img/a.png?v=2" with the file missing gives a null response and dataLen 0,
            // so the bundled null.png is returned instead. Requests that are not PNG get the
            // recursive result as it is, null included.
            if (requestPath.split("?")[0].endsWith(".png") && isEmpty) {
                val mime = FileUtils.getMimeType(file)
                return WebResourceResponse(mime, "UTF-8", JoiPlay.appContext!!.assets.open("rpgm/null.png"))
            }
            return response
        }

        return when {
            // Any path containing "node" is first looked up as a bundled asset from its first
            // "node" onward, so /sdcard/G/node_wrapper/node.js gives html/node_wrapper/node.js. If
            // that asset cannot be opened, the file, then the index, then an empty 404 response
            // are tried.
            requestPath.contains("node") -> {
                val resolvedPath =
                    file.absolutePath.substring(file.absolutePath.indexOf("node"))
                val assetPath = ("html/${resolvedPath}").replace("//", "/")

                return try {
                    WebResourceResponse(
                        FileUtils.getMimeType(file),
                        "UTF-8",
                        context.assets.open(assetPath)
                    )
                } catch (e: Exception) {
                    when {
                        file.exists() -> {
                            WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                FileInputStream(file)
                            )
                        }

                        fileIndex.containsKey(sanitizedName) -> {
                            WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                FileInputStream(File(fileIndex[sanitizedName]!!))
                            )
                        }

                        else -> {
                            // An empty 404 with Content-Length 0 is returned instead of null, so
                            // the caller receives a response that carries a not-found status.
                            val emptyBytes = "".toByteArray()
                            val emptyStream = ByteArrayInputStream(emptyBytes)
                            WebResourceResponse(
                                "text/html",
                                "UTF-8",
                                404,
                                "Resource not found.",
                                mutableMapOf("Content-Length" to "0"),
                                emptyStream
                            )
                        }
                    }
                }
            }

            // The body is generated rather than read from disk, so this works even when no such
            // file exists in the game; the script still goes through the patcher.
            file.name == "PluginOverrides.js" -> {
                var stream: InputStream =
                    ByteArrayInputStream(pluginOverridesScript.toByteArray())
                stream = patcher.patchStream(stream)
                WebResourceResponse(
                    FileUtils.getMimeType(file),
                    "UTF-8",
                    stream
                )
            }

            // Any file named tyrano_player.js, whether or not it exists, is replaced with the
            // bundled copy.
            file.name == "tyrano_player.js" -> {
                var stream: InputStream = context.assets.open("tyrano_player.js")
                stream = patcher.patchStream(stream)
                WebResourceResponse(
                    FileUtils.getMimeType(file),
                    "UTF-8",
                    stream
                )
            }

            // The name alone selects this branch. When pixi5 does not apply, the game's own
            // pixi-fps.js is never read and an empty body is served.
            file.name == "pixi-fps.js" -> {
                var stream: InputStream = openPixi5Asset(file.absolutePath) ?: ByteArrayInputStream("".toByteArray())
                stream = patcher.patchStream(stream)
                WebResourceResponse(
                    FileUtils.getMimeType(file),
                    "UTF-8",
                    stream
                )
            }

            // Existing paths, directories included, are dispatched by name and type. The order
            // matters: pixi-tilemap.js and plugins.js are also .js files and must be caught before
            // the generic .js case.
            file.exists() -> {
                when {
                    file.absolutePath.endsWith("pixi-tilemap.js") -> {
                        // Bundled copies take priority over the game's file. The whole body is
                        // read as a string so the wrapper lines can be removed before patching.
                        val stream: InputStream = openPixi5Asset(file.absolutePath)
                                ?: openMvAsset(file.absolutePath) ?: FileInputStream(file)
                        var body: String = InputStreamReader(stream).readText()
                        for (pattern in pixiWrapperPatterns) {
                            body = body.replace(pattern, "")
                        }
                        WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            patcher.patchStream(ByteArrayInputStream(body.toByteArray()))
                        )
                    }

                    // Matches any path that contains plugins.js, not only that exact name.
                    file.absolutePath.contains("plugins.js") -> {
                        val reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))

                        // JoiPlay plugins go to the start of the plugin list, PluginOverrides to its end
                        var defaultPlugin = "[\n"
                        // Each entry string ends with a comma, so the game's first original entry
                        // can follow directly after the opening bracket. For rpgmmv all three
                        // entries are optional. For rpgmmz the first entry is always added and the
                        // other two follow the flags. Any other engine type gets only the bracket.
                        if (engineType == "rpgmmv") {
                            if (joiPlayModsEnabled) {
                                defaultPlugin += """{"name":"JoiMV","status":true,"description":"Replace StorageManager functions with JoiPlayer functions","parameters":{}},"""
                                defaultPlugin += "\n"
                            }
                            if (cheatMenuEnabled) {
                                defaultPlugin += """{"name":"Cheat_Menu","status":true,"description":"Cheat Menu","parameters":{}},"""
                                defaultPlugin += "\n"
                            }
                            if (copyTextEnabled && joiPlayModsEnabled) {
                                defaultPlugin += """{"name":"CopyText","status":true,"description":"Copy texts from windows.","parameters":{}}, """
                                defaultPlugin += "\n"
                            }
                        } else if (engineType == "rpgmmz") {
                            defaultPlugin += if (cheatMenuEnabled) """{"name":"JoiMZ","status":true,"description":"Modifications for MZ","parameters":{}},
{"name":"Cheat_Menu","status":true,"description":"Cheat Menu","parameters":{}},
""" else """{"name":"JoiMZ","status":true,"description":"Modifications for MZ","parameters":{}},
"""
                            if (copyTextEnabled && joiPlayModsEnabled) {
                                defaultPlugin += """{"name":"CopyText","status":true,"description":"Copy texts from windows.","parameters":{}}, """
                                defaultPlugin += "\n"
                            }
                        }

                        return try {

                            // The file is read in full and closed before editing. An exception
                            // while reading or editing serves the unmodified file, still patched.
                            var content = reader.readText()
                            reader.close()

                            // The first "[" is replaced by "[\n" plus the entries. So "var
                            // $plugins =\n[\n{A}\n];" becomes "var $plugins =\n[\n", then the
                            // entries, then "\n{A}\n];".
                            var pos = content.indexOf("[")
                            if (pos >= 0) {
                                content = content.replaceRange(pos, pos + 1, defaultPlugin)
                            }

                            // Everything after the last "}" is replaced, so the closing "\n];" and
                            // any text after it become a PluginOverrides entry and a fresh "];". A
                            // file with no "}" gets no PluginOverrides entry.
                            pos = content.lastIndexOf("}")

                            if (pos != -1) {
                                content = content.replaceRange(
                                    pos + 1,
                                    content.length,
                                    ",\n{\"name\":\"PluginOverrides\",\"status\":true,\"description\":\"Overrides for fixing common plugin bugs.\",\"parameters\":{}}\n];"
                                )
                            }


                            return WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                patcher.patchStream(ByteArrayInputStream(content.toByteArray()))
                            )
                        } catch (e: Exception) {
                            WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                patcher.patchStream(FileInputStream(file))
                            )
                        }
                    }

                    // Other scripts use a bundled engine copy when one applies and the game's file
                    // otherwise; the body is patched either way.
                    file.extension == "js" -> {
                        val stream: InputStream = openPixi5Asset(file.absolutePath)
                                ?: openMvAsset(file.absolutePath) ?: FileInputStream(file)

                        WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            patcher.patchStream(stream)
                        )
                    }

                    // Text other than scripts, such as css or json. The html exclusion sends pages
                    // on to the next case.
                    isTextExtension(file.extension) && !file.absolutePath.endsWith("html") -> {
                        WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            patcher.patchStream(FileInputStream(file))
                        )
                    }

                    // A page from disk is patched before it is read, and the full text is patched
                    // again after the optional node_wrapper insertion. A bundled page is read
                    // unpatched and patched once.
                    file.absolutePath.endsWith("html") -> {
                        val stream: InputStream = openPixi5Asset(file.absolutePath) ?: openMvAsset(file.absolutePath) ?: patcher.patchStream(FileInputStream(file))
                        val baseContent: String = InputStreamReader(stream).readText()
                        // String.replace inserts the tags before every "</head>" occurrence; a
                        // page without one is served unchanged.
                        if (nodeWrapperEnabled) {
                            var content = baseContent
                            content = content.replace(
                                "</head>",
                                "\n<script src=\"./node_wrapper/node.js\"></script>\n<script src=\"./node_wrapper/globals.js\"></script>\n" + "</head>"
                            )
                            WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                patcher.patchStream(ByteArrayInputStream(content.toByteArray()))
                            )
                        } else {
                            WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                patcher.patchStream(ByteArrayInputStream(baseContent.toByteArray()))
                            )
                        }
                    }


                    // Reached only for directories whose name does not fall into an earlier case;
                    // they get an empty body.
                    file.isDirectory -> {
                        val emptyStream = ByteArrayInputStream("".toByteArray())
                        WebResourceResponse(FileUtils.getMimeType(file), "UTF-8", emptyStream)
                    }

                    // The path match ignores case, so system/loading.png in any game folder is
                    // replaced with the bundled image, and the game's own file is never sent.
                    file.absolutePath.lowercase(Locale.getDefault()).contains("system/loading.png") -> {
                        WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            JoiPlay.appContext!!.assets.open("rpgm/Loading.png")
                        )
                    }

                    else -> {
                        WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            if (isTextExtension(file.extension)) patcher.patchStream(
                                FileInputStream(
                                    file
                                )
                            ) else FileInputStream(file)
                        )
                    }
                }
            }

            // Covers a missing exact path that has an indexed variant. For example, a request for
            // img/Face-1.png with img/face1.PNG on disk: both cacheKeys come out as the lowercased
            // gameFolder plus /img/face1, so the indexed file is served.
            fileIndex.containsKey(sanitizedName) -> {
                WebResourceResponse(
                    FileUtils.getMimeType(file),
                    "UTF-8",
                    if (isTextExtension(file.extension)) patcher.patchStream(
                        FileInputStream(File(fileIndex[sanitizedName]!!))
                    ) else FileInputStream(
                        File(fileIndex[sanitizedName]!!)
                    )
                )
            }

            // A missing .mp4 is retried as .webm by recursion. The replace acts on every ".mp4" in
            // the path, not just the ending.
            file.extension == "mp4" -> {
                interceptRequest(requestPath.replace(".mp4", ".webm"))
            }

            // Strips one doubled .webm suffix and retries, so a.webm.webm is requested as a.webm.
            file.absolutePath.endsWith(".webm.webm") -> {
                interceptRequest(requestPath.removeSuffix(".webm"))
            }

            else -> {
                // Last attempt. Opening a missing file throws FileNotFoundException, which leads
                // to the recovery steps in the catch block.
                try {
                    if (file.extension == "js" || file.extension == "html") {
                        return WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            (openPixi5Asset(file.absolutePath) ?: openMvAsset(file.absolutePath)
                                    ?: FileInputStream(file)).let { patcher.patchStream(it) }
                        )
                    } else {
                        return WebResourceResponse(
                            FileUtils.getMimeType(file),
                            "UTF-8",
                            if (isTextExtension(file.extension)) patcher.patchStream(
                                FileInputStream(file)
                            ) else FileInputStream(file)
                        )
                    }
                } catch (e: Exception) {
                    // Only tried when requestPath still holds a "//". The file path with each "//"
                    // collapsed is served if it exists.
                    if (requestPath.contains("//")) {
                        val fixedFile = file.absolutePath.replace("//", "/")

                        if (File(fixedFile).exists()) {
                            return WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                if (isTextExtension(file.extension)) patcher.patchStream(file.absolutePath.replace("//", "/").let { FileInputStream(File(it)) }) else file.absolutePath.replace(
                                    "//",
                                    "/"
                                ).let { FileInputStream(
                                    File(it)
                                )}
                            )
                        }
                    }

                    when {
                        // A missing image gets the bundled null.png and a log line, so the request
                        // still receives an image body.
                        file.extension == "png" || file.extension == "jpg" || file.extension == "bmp" || file.extension == "jpeg" || file.extension == "gif" || file.extension == "webp" || file.extension == "rpgmvp" -> {
                            AppUtils.appendLog(logFile, "Missing file : ${file.absolutePath}")
                            return WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                JoiPlay.appContext!!.assets.open("rpgm/null.png")
                            )
                        }

                        // A missing audio file likewise gets the bundled null.ogg and a log line.
                        file.extension == "ogg" || file.extension == "m4a" || file.extension == "mp3" || file.extension == "wav" || file.extension == "opus" || file.extension == "rpgmvo" -> {
                            AppUtils.appendLog(logFile, "Missing file : ${file.absolutePath}")
                            return WebResourceResponse(
                                FileUtils.getMimeType(file),
                                "UTF-8",
                                JoiPlay.appContext!!.assets.open("rpgm/null.ogg")
                            )
                        }

                        else -> {
                            // Any other missing file is looked up in the app's assets under key,
                            // for example html/js/a.js. Text is patched, and a failure logs the
                            // path and returns null.
                            try {
                                val stream = this.context.assets.open(key)

                                var finalContent = stream
                                val extension = file.extension

                                if (isTextExtension(extension)) {
                                    finalContent = patcher.patchStream(stream)
                                }

                                return WebResourceResponse(
                                    FileUtils.getMimeType(file),
                                    "UTF-8",
                                    finalContent
                                )

                            } catch (e: Exception) {
                                AppUtils.appendLog(logFile, "File not found : ${file.absolutePath}")
                                null
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Both sides are canonicalized, so ../ segments and links are resolved before the comparison.
     * The appended separator stops a sibling such as /sdcard/Game2 from passing as inside
     * /sdcard/Game. The folder itself counts as inside, and any IO error counts as outside.
     */
    private fun isInsideGameFolder(file: File): Boolean {
        return try {
            val base = File(gameFolder).canonicalFile
            val target = file.canonicalFile
            val basePath = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            target.path == base.path || target.path.startsWith(basePath)
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        // Lowercased path without extension and special characters, used as the file index key
        @JvmStatic
        fun cacheKey(file: File): String {
            // Example: /sdcard/G/img/Face-1 (2).PNG gives /sdcard/g/img/face1 2. The path is
            // lowercased, the .png ending is removed, and then -, ( and ) are dropped, while
            // spaces and dots remain. Different names can share a key, so a lookup by key can
            // return a file whose name differs by more than case.
            return file.absolutePath.lowercase()
                .removeSuffix(".${file.extension.lowercase()}")
                .replace("$", "")
                .replace("%", "")
                .replace("&", "")
                .replace("+", "")
                .replace("^", "")
                .replace("\"", "")
                .replace("'", "")
                .replace("#", "")
                .replace("-", "")
                .replace("!", "")
                .replace("{", "")
                .replace("}", "")
                .replace("[", "")
                .replace("]", "")
                .replace("(", "")
                .replace(")", "")
                .replace("?", "")
        }
    }
}
