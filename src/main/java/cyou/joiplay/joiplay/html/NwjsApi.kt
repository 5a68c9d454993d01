/*
 * Gives script running in an Android WebView Node-style file, YAML, AES, HTTP, clipboard and
 * shader helpers. Most path methods first reduce the script's path with stripBasePath and
 * normalizePath to a relative path with a leading slash. They then resolve it against baseDir, or
 * against externalDir and dataDir when useBaseDir is false, and many also retry a variant with
 * "/www/" collapsed to "/". Binary data crosses the bridge as Buffer JSON
 * ({"type":"Buffer","data":[...]}) through the companion helpers. Saves live in a "save" folder
 * picked by the same useBaseDir rule, and isInsideGameDirs limits paths taken as given to the
 * game's directories. shaderCache is the only state that changes across calls.
 */
package cyou.joiplay.joiplay.html

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.WindowManager
import android.webkit.JavascriptInterface

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory

import config.GameConfig

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.AppUtils.logMessage

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import net.lingala.zip4j.ZipFile

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject


/**
 * Every annotated method can be called from script, so each one takes and returns only strings,
 * booleans or numbers. Instance state is the constructor values, the derived directories and
 * shaderCache.
 */
class NwjsApi(context: Context, val baseDir: File, val game: Game, val gameConfig: GameConfig?) {
    /**
     * Removes every occurrence of baseDir's absolute path, so /g/x/www/img/a.png with baseDir
     * /g/x/www becomes /img/a.png. If that path is absent, it tries again with each "/www/" inside
     * the baseDir path deleted; if neither matches, the input comes back unchanged.
     */
    fun stripBasePath(path: String): String {
        var updatedPath = path
        val baseDirFullPath = baseDir.absolutePath
        if (updatedPath.contains(baseDirFullPath)) {
            updatedPath = updatedPath.replace(baseDirFullPath, "")
        } else {
            val replacePath = baseDirFullPath.replace("/www/", "")
            if (updatedPath.contains(replacePath)) {
                updatedPath = updatedPath.replace(replacePath, "")
            }
        }
        return updatedPath
    }


    /**
     * Used for asset access, system services and starting activities.
     */
    private val appContext = context


    /**
     * Appends UTF-8 text and creates any missing parent directories first. The target is under
     * baseDir when useBaseDir holds, otherwise under externalDir. IO errors are logged and not
     * passed back to script.
     */
    @JavascriptInterface
    fun appendFileSync(path: String, data: String) {
        val filePath = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            val realPath = if(useBaseDir) {
                File(baseDir.absolutePath+File.separator+filePath)
            } else {
                File(this.externalDir.absolutePath+File.separator+filePath)
            }
            if (realPath.parentFile != null && !realPath.parentFile.exists()) {
                realPath.parentFile.mkdirs()
            }
            // Opening in append mode keeps the existing content, and use closes the writer even if
            // the write throws.
            FileOutputStream(realPath, true).writer(Charsets.UTF_8).buffered(2048).use {
                it.append(data)
                it.close()
            }
        } catch (err: IOException) {
            logMessage("appendFileSync : " + Log.getStackTraceString(err))
        }
    }

    /**
     * Checks baseDir, baseDir/www, externalDir and externalDir/www in that order, then the app's
     * bundled assets under "html/". getScriptFile searches the same places but tries the assets
     * first.
     */
    @JavascriptInterface
    fun checkScriptFile(path: String): Boolean {
        // Check if the file exists
        val checkPaths = arrayOf(
            "${baseDir.absolutePath}/$path",
            "${baseDir.absolutePath}/www/$path",

            "${externalDir.absolutePath}/$path",
            "${externalDir.absolutePath}/www/$path",
        )
        for (checkPath in checkPaths) {
            val updatedPath = normalizePath(checkPath)
            val scriptFile = File(updatedPath)
            if (scriptFile.exists()) {
                return true
            }

        }
        // The asset stream is opened only to test that it exists; any exception counts as absent.
        try {
            val updatedPath = normalizePath("html/$path")
            appContext.assets.open(updatedPath)
            return true

        } catch (_: Exception) {}
        return false
    }

    /**
     * Copies a file or directory tree with overwrite, in up to three independent attempts:
     * baseDir-relative paths, the same paths with "/www/" collapsed to "/", and the raw paths.
     * Each attempt runs only when its source exists, and IO errors are logged.
     */
    @JavascriptInterface
    fun copyFileSync(sourcePath: String, targetPath: String) {
        var src = normalizePath(stripBasePath(sourcePath))
        var output = normalizePath(stripBasePath(targetPath))
        try {
            val findSrcFile = File(baseDir.absolutePath+File.separator+src)
            val findOutputPath = File(baseDir.absolutePath+File.separator+output)
            // The target's parent under baseDir is created first so that copyTo has a directory to
            // write into.
            if(!findOutputPath.parentFile.exists()) {
                findOutputPath.parentFile.mkdirs()
            }
            if(findSrcFile.exists()) {
                if(findSrcFile.isDirectory) {
                    findSrcFile.copyRecursively(findOutputPath)
                } else {
                    findSrcFile.copyTo(findOutputPath, true, DEFAULT_BUFFER_SIZE)
                }
            }

            // Covers games whose files sit beside a www folder rather than inside it, e.g.
            // /g/x/www/data/a.json becomes /g/x/data/a.json.
            val srcWithoutWww = File(findSrcFile.absolutePath.replace("/www/", "/"))
            val outputWithoutWww = File(findOutputPath.absolutePath.replace("/www/", "/"))
            if(srcWithoutWww.exists()) {
                if(srcWithoutWww.isDirectory) {
                    srcWithoutWww.copyRecursively(outputWithoutWww)
                } else {
                    srcWithoutWww.copyTo(outputWithoutWww, true, DEFAULT_BUFFER_SIZE)
                }
            }


            val srcAsGiven = File(normalizePath(sourcePath))
            val outputAsGiven = File(normalizePath(targetPath))
            // The raw paths are used only when the source and target both canonicalise into one of
            // the game directories.
            if(srcAsGiven.exists() && isInsideGameDirs(srcAsGiven) && isInsideGameDirs(outputAsGiven)) {
                if(srcAsGiven.isDirectory) {
                    srcAsGiven.copyRecursively(outputAsGiven)
                } else {
                    srcAsGiven.copyTo(outputAsGiven, true, DEFAULT_BUFFER_SIZE)
                }
            }


        } catch(err: IOException) {
            logMessage("copyFileSync is failed = "+Log.getStackTraceString(err))
        }
    }

    /**
     * Takes the ciphertext as Buffer JSON and returns the plaintext as Buffer JSON. The literal
     * "undefined" gives an empty Buffer.
     */
    @JavascriptInterface
    fun decryptAESBuffer(algorithm: String, data: String, key: String, iv: String): String {
        if(data == "undefined") return bufferToJson(byteArrayOf())

        val base64Data = bufferFromJson(data)


        val decryptedData: ByteArray
        // For this algorithm name, the first 16 bytes of data are the IV and the rest is AES-CTR
        // ciphertext. The key string's bytes form the AES key, so it must be 16, 24 or 32 bytes
        // long. A 48-byte input gives a 16-byte IV and 32 bytes of plaintext, because CTR adds no
        // padding.
        if(algorithm == "OMORI") {
            val ivOmori = base64Data.copyOfRange(0, 16)
            val cipherText = base64Data.copyOfRange(16, base64Data.size)

            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            val keyB = key.toByteArray()
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyB, "AES"), IvParameterSpec(ivOmori))
            decryptedData = cipher.doFinal(cipherText)

        } else {
            // Any other algorithm is passed to Cipher as a JCA transformation string, and iv here
            // is Buffer JSON too.
            val ivBytes = bufferFromJson(iv)


            // Initialize the cipher for decryption
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(ivBytes))

            // Decrypt the data
            decryptedData = cipher.doFinal(base64Data)
        }

        return bufferToJson(decryptedData)
    }

    /**
     * Decrypts a whole file and returns the result as a string in the platform default charset.
     * Files that are missing or outside the game directories give "". Unlike decryptAESBuffer, the
     * generic branch uses the raw bytes of the iv string as the IV.
     */
    @JavascriptInterface
    fun decryptFileAES(
        algorithm: String,
        path: String,
        key: String,
        iv: String
    ): String {
        val file = File(path)
        if (!file.exists() || !isInsideGameDirs(file)) {
            Log.d("NWJSApi.decryptFile", "File not found ${file.absolutePath}")
            return ""
        }
        val ciphertext = if(algorithm == "OMORI") {
            val data = FileInputStream(file).readBytes()
            val ivOmori = data.copyOfRange(0, 16)
            val cipherText = data.copyOfRange(16, data.size)
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(
                ivOmori
            ))
            cipher.doFinal(cipherText)
        } else {
            val ciphertext = FileInputStream(file).readBytes()
            val ivBytes = iv.toByteArray()
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(
                ivBytes
            ))
            cipher.doFinal(ciphertext)
        }
        return String(ciphertext)
    }
    /**
     * Parses JSON text into generic maps and lists with a plain JSON mapper, then writes them out
     * as YAML.
     */
    @JavascriptInterface
    fun dumpYAML(obj: String): String {
        val mapper = ObjectMapper(YAMLFactory())
        return mapper.writeValueAsString(ObjectMapper().readValue(obj, Any::class.java))
    }

    @JavascriptInterface
    fun execDir(): String {
        return baseDir.absolutePath
    }

    /**
     * True on Android 11 or later, or when FileUtils reports baseDir as accessible. When false,
     * writes go to externalDir and lookups fall back to dataDir and externalDir. `or` does not
     * short-circuit, so canAccessPath runs in every case.
     */
    private val useBaseDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) or FileUtils.canAccessPath(baseDir.absolutePath)

    /**
     * Per-game folder named by game.id under the app's external files directory. The !! makes
     * construction throw if that directory is null.
     */
    private val dataDir = File(JoiPlay.externalFilesDir!!.absolutePath + File.separator + game.id)
    /**
     * Per-game folder under games on shared external storage, also named by game.id.
     */
    private val externalDir = File(Environment.getExternalStorageDirectory().absolutePath + "/JoiPlay/games/" + game.id)

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The appended
     * separator stops a sibling with a longer name from matching: with root /g/a, /g/a/b is inside
     * but /g/ab is not. A failure to canonicalise counts as outside.
     */
    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            val root = dir.canonicalPath
            val target = file.canonicalPath
            val prefix = if (root.endsWith(File.separator)) root else root + File.separator
            target == root || target.startsWith(prefix)
        } catch (_: IOException) {
            false
        }
    }

    /**
     * Accepts files under baseDir, game.folder, externalDir or dataDir.
     */
    private fun isInsideGameDirs(file: File): Boolean {
        return listOf(baseDir, File(game.folder), externalDir, dataDir).any { isInsideDir(file, it) }
    }

    /**
     * Checks the baseDir-relative path, then its "/www/"-collapsed form. Only when useBaseDir is
     * false does it go on to dataDir and then externalDir. Exceptions are logged and the last
     * result is returned.
     */
    @JavascriptInterface
    fun existsSync(path: String): Boolean{
        var fileExist = false

        val path = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            val realPath = File(baseDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return true
            val pathWithoutWww = File(realPath.absolutePath.replace("/www/", "/"))
            fileExist = pathWithoutWww.exists()
            if(fileExist) return true

            if(!useBaseDir) {
                // check if in external dir
                val dataPath = File(this.dataDir.absolutePath + File.separator + path)
                if (dataPath.exists()) return true

                // check in external dir in /JoiPlay
                val externalPath = File(this.externalDir.absolutePath + File.separator + path)
                return externalPath.exists()
            }
        } catch(err:Exception) {
            logMessage("existsSync : "+Log.getStackTraceString(err))
        }
        return fileExist
    }

    /**
     * A source or target that is not already inside game.folder is taken as relative to it and
     * prefixed with that folder. Errors from zip4j pass back to script as exceptions.
     */
    @JavascriptInterface
    fun extractAllTo(source: String, target:String, overwrite: Boolean) {
        var src = normalizePath(source)
        if(!isInsideDir(File(src), File(game!!.folder))) {
            src = game!!.folder + "/" + src
        }
        var dest = normalizePath(target)
        if(!isInsideDir(File(dest), File(game!!.folder))) {
            dest = game!!.folder + "/" + dest
        }
        Log.d("extractAllTo", "$src : $dest");
        ZipFile(src).extractAll(dest);
    }

    /**
     * Performs a blocking GET with the shared client. A non-2xx status returns "", and use closes
     * the response in both cases.
     */
    @JavascriptInterface
    fun get(url: String): String {
        val request = Request.Builder().url(url).build()
        val httpClient = JoiPlay.httpClient
        httpClient.newCall(request).execute().use { response ->
            if(response.isSuccessful){
                return response.body!!.string()
            }
            return ""
        }
    }

    @JavascriptInterface
    fun getClipboard(): String {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboardManager.text.toString()
    }

    /**
     * Reads save file "name" from the "save" folder under baseDir or externalDir, falling back to
     * dataDir/save. A file that is missing or outside the game directories gives "", and so does
     * an IO error, which is also logged.
     */
    @JavascriptInterface
    fun getFile(name: String): String {
        try {
            val save =  "save"

            val preferedDir = if(useBaseDir) baseDir else externalDir
            val saveDir = File(normalizePath(preferedDir.absolutePath)+File.separator+save)
            val saveFile = File(saveDir.absolutePath+File.separator+name)
            if(saveFile.exists() && isInsideGameDirs(saveFile)) {
                // The return inside use leaves getFile with the text and still closes the reader.
                saveFile.bufferedReader().use { return it.readText() }
            } else {
                val dataSaveFile = File(normalizePath(dataDir.absolutePath)+File.separator+save+File.separator+name)
                if(!dataSaveFile.exists() || !isInsideGameDirs(dataSaveFile)) {
                    return ""
                }
                dataSaveFile.bufferedReader().use { return it.readText() }
            }
        } catch(err: IOException) {
            logMessage("NWJSApi : Cant read save ${err.message}")
        }
        return ""
    }

    /**
     * Refresh rate of the default display, e.g. 60.0 or 120.0.
     */
    @JavascriptInterface
    fun getFramerate(): Float {
        val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        return display.refreshRate
    }

    /**
     * Bundled assets under html/ take precedence over game files. The leading "/" added by
     * normalizePath is dropped because asset paths are relative.
     */
    @JavascriptInterface
    fun getScriptFile(path: String): String? {
        try {

            var updatedPath = normalizePath("html/$path")
            if (updatedPath.startsWith("/")) {
                updatedPath = updatedPath.substring(1)
            }

            val inputStream = appContext.assets.open(updatedPath)
            val apiStream = InputStreamReader(inputStream, Charsets.UTF_8)
            val script = BufferedReader(apiStream, DEFAULT_BUFFER_SIZE).readText()
            return script
        } catch (err: Exception) {
            // Reached when the asset fails to open. It searches the same four game locations as
            // checkScriptFile.
            val checkPaths = arrayOf(
                "${baseDir.absolutePath}/$path",
                "${baseDir.absolutePath}/www/$path",

                "${externalDir.absolutePath}/$path",
                "${externalDir.absolutePath}/www/$path",
            )
            for (checkPath in checkPaths) {
                var updatedPath = normalizePath(checkPath)
                val scriptFile = File(updatedPath)
                if (scriptFile.exists() && isInsideGameDirs(scriptFile)) {
                    // A directory resolves to its index.js; a directory without one moves the
                    // search on to the next location.
                    if (scriptFile.isDirectory) {
                        val indexFile = File("${scriptFile.absolutePath}/index.js")
                        if (indexFile.exists()) {
                            return indexFile.readText()
                        }
                        continue
                    }
                    return scriptFile.readText()

                }
            }
        }
        // Nothing found anywhere gives null, which script sees as null.
        return null
    }

    /**
     * Byte length of the resolved file, which is 0 for a missing file because of File.length. The
     * trailing "/" is removed first. Without useBaseDir, externalDir is preferred over dataDir.
     */
    @JavascriptInterface
    fun getSize(path: String): Long {
        val filePath = normalizePath(stripBasePath(path)).removeSuffix("/")
        val realPath = if(useBaseDir) {
            File(baseDir.absolutePath+File.separator+filePath)
        } else {
            // check if in external dir
            var checkPath = File(this.dataDir.absolutePath+File.separator+filePath)
            val externalPath = File(this.externalDir.absolutePath + File.separator + filePath)
            if(externalPath.exists()) {
                checkPath = externalPath
            }
            checkPath
        }
        return realPath.length()
    }

    /**
     * Storage keys map directly to file names in the save folder, through getFile here and
     * saveFile in setStorage.
     */
    @JavascriptInterface
    fun getStorage(key: String): String {
        return getFile(key)
    }

    /**
     * Tries five candidates in order: baseDir, the "/www/"-collapsed form, the normalised path as
     * an absolute path, externalDir and dataDir. The first one that exists decides the answer, so
     * an earlier candidate that is a file makes this false even if a later one is a directory. If
     * none exists the result is false.
     */
    @JavascriptInterface
    fun isDir(path: String): Boolean{
        var fileExist = false

        val path = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            var realPath = File(baseDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isDirectory
            realPath = File(realPath.absolutePath.replace("/www/", "/"))
            fileExist = realPath.exists()
            if(fileExist) return realPath.isDirectory
            realPath = File(normalizePath(path))
            fileExist = realPath.exists()
            if(fileExist) return realPath.isDirectory

            // check if in external dir
            realPath = File(this.externalDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isDirectory

            // check if in external dir
            realPath = File(this.dataDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isDirectory

        } catch(err:IOException) {
            logMessage("readFileSync is failed = "+Log.getStackTraceString(err))
        }
        return false
    }

    /**
     * Uses the same five-candidate order as isDir and returns isFile for the first candidate that
     * exists.
     */
    @JavascriptInterface
    fun isFile(path: String): Boolean{
        var fileExist = false

        val path = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            var realPath = File(baseDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isFile
            realPath = File(realPath.absolutePath.replace("/www/", "/"))
            fileExist = realPath.exists()
            if(fileExist) return realPath.isFile
            realPath = File(normalizePath(path))
            fileExist = realPath.exists()
            if(fileExist) return realPath.isFile

            // check if in external dir
            realPath = File(this.externalDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isFile

            // check if in external dir
            realPath = File(this.dataDir.absolutePath+File.separator+path)
            fileExist = realPath.exists()
            if(fileExist) return realPath.isFile

        } catch(err:IOException) {
            logMessage("readFileSync is failed = "+Log.getStackTraceString(err))
        }
        return false
    }

    /**
     * True if "name" exists in either save location. Unlike getFile, it does not check that the
     * file lies in the game directories.
     */
    @JavascriptInterface
    fun isFileExists(name: String): Boolean {
        val save =  "save"
        val preferedDir = if(useBaseDir) baseDir else externalDir
        val saveDir = File(normalizePath(preferedDir.absolutePath)+File.separator+save)
        val saveFile = File(saveDir.absolutePath+File.separator+name)

        val dataSaveFile = File(normalizePath(dataDir.absolutePath)+File.separator+save+File.separator+name)
        return saveFile.exists() || dataSaveFile.exists()
    }

    /**
     * Requires the config flag and a game type of "rpgmmv" in any case. A null config gives false.
     */
    @JavascriptInterface
    fun isTranspileEnabled(): Boolean {
        return (gameConfig?.transpile ?: false) && game.type.equals("rpgmmv", ignoreCase = true)
    }

    @JavascriptInterface
    fun isWebGL(): Boolean {
        return gameConfig?.webGL ?: false
    }

    /**
     * Parses a multi-document YAML stream, given as text or Buffer JSON, into a JSON array with
     * one element per document. For example "a: 1\n---\nb: 2" gives [{"a":1},{"b":2}]. The literal
     * "undefined" throws, which script sees as an exception.
     */
    @JavascriptInterface
    fun loadAllYAML(data: String): String {
        if(data == "undefined") {
            throw Exception("undefined")
        }

        val mapper = ObjectMapper()

        // Buffer bytes are decoded with the default charset, which is UTF-8 on Android.
        var yamlStr = if(isBufferJson(data)) {
            val buffer = bufferFromJson(data)
            val bufferStr = String(buffer)
            bufferStr
        } else data


        // The plain JSON mapper reads values from a YAML parser, so the YAML factory is needed
        // only to create the parser.
        val parser = YAMLFactory().createParser(yamlStr)

        val iterator = mapper.readValues(parser, Any::class.java)
        val resultArray = ArrayList<Any>()

        // Iterate over the YAML documents
        while (iterator.hasNextValue()) {
            val obj = iterator.nextValue()
            resultArray.add(obj)
        }

        val mapperJSON = ObjectMapper()
        val res = mapperJSON.writeValueAsString(resultArray)

        return res
    }

    /**
     * Follows the same input rules as loadAllYAML but returns only the first document, as JSON.
     * The result is also written to the debug log.
     */
    @JavascriptInterface
    fun loadYAML(data: String): String {
        if(data == "undefined") {
            throw Exception("undefined")
        }

        val mapper = ObjectMapper(YAMLFactory())

        var yamlStr = if(isBufferJson(data)) {
            val bufferStr = String(bufferFromJson(data))
            bufferStr
        } else data


        val obj = mapper.readValue(yamlStr, Any::class.java)

        val mapperJSON = ObjectMapper()
        val res = mapperJSON.writeValueAsString(obj)

        Log.d("loadYAML", res);

        return res
    }


    /**
     * Creates the directory and any missing parents under baseDir or externalDir. An existing
     * directory is left alone, and errors are logged.
     */
    @JavascriptInterface
    fun mkdirSync(path: String) {
        val filePath = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            val realPath = if(useBaseDir) {
                File(baseDir.absolutePath+File.separator+filePath)
            } else {
                File(this.externalDir.absolutePath+File.separator+filePath)
            }
            if(!realPath.exists()) {
                realPath.mkdirs()
            }
        } catch(err: Exception) {
            logMessage("mkdirSync : "+Log.getStackTraceString(err))
        }
    }

    /**
     * Splits on both "/" and "\\", drops empty and "." segments, and pops one segment for each
     * ".."; a ".." with nothing to pop is ignored. Every kept part is rejoined with a leading "/".
     * For example "a\\b/../c/./d" gives "/a/c/d", "../x" gives "/x", and "" or "/" gives "". The
     * result never contains "..".
     */
    @JavascriptInterface
    fun normalizePath(path: String): String {

        var parts = mutableListOf<String>()

        var finalPath = "";

        path.split("/", "\\").forEach {
            if(it.isBlank()) return@forEach
            if(it == ".") return@forEach // Skip "."
            if (it == "..") {
                if (parts.isNotEmpty()) {
                    parts.removeAt(parts.size-1)
                }
            } else {
                parts.add(it)
            }
        }

        parts.forEach {
            finalPath += "/$it"
        }

        return finalPath
    }

    /**
     * Fires ACTION_VIEW and lets the system pick a handler for the URI.
     */
    @JavascriptInterface
    fun openUrl(url: String) {
        val webPage = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webPage)
        appContext.startActivity(intent)
    }

    /**
     * formData holds name=value pairs separated by newlines. Each line is trimmed and split at its
     * first "=", so "msg=x=y" gives name msg and value x=y. FormBody URL-encodes the pairs. A
     * successful response returns its body text; any other status returns "".
     */
    @JavascriptInterface
    fun postForm(url: String, formData: String): String {

        var formBody = FormBody.Builder()
        formData.split("\n").forEach {
            val param = it.trim()
            val index = param.indexOf('=')
            val name = param.substring(0, index)
            val value = param.substring(index+1)

            formBody.add(name, value)
        }
        val body = formBody.build()
        val request = Request.Builder().url(url).post(body).build()

        val httpClient = JoiPlay.httpClient
        httpClient.newCall(request).execute().use { response ->
            if(response.isSuccessful){
                return response.body!!.string()
            }
            return ""
        }
    }

    /**
     * Sends jsonData unchanged as a UTF-8 JSON body, with the same result rules as postForm.
     */
    @JavascriptInterface
    fun postJSON(url: String, jsonData: String): String {

        val body = jsonData.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder().url(url).post(body).build()

        val httpClient = JoiPlay.httpClient
        httpClient.newCall(request).execute().use { response ->
            if(response.isSuccessful){
                return response.body!!.string()
            }
            return ""
        }
    }


    /**
     * Tries, in order: baseDir, the "/www/"-collapsed form, the raw path if it lies in the game
     * directories, externalDir and dataDir. Each later candidate replaces the previous one only
     * while the current one does not exist.
     */
    @JavascriptInterface
    fun readFileSync(path: String, readMode: String?): String {
        val filePath = normalizePath(stripBasePath(path))
        var realPath = File(baseDir.absolutePath+File.separator+filePath)
        realPath.exists()
        if(!realPath.exists()) realPath = File(realPath.absolutePath.replace("/www/", "/"))
        realPath.exists()
        if(!realPath.exists() && isInsideGameDirs(File(normalizePath(path)))) realPath = File(normalizePath(path))
        realPath.exists()
        if(!realPath.exists()) realPath = File(this.externalDir.absolutePath+File.separator+filePath)
        realPath.exists()
        if(!realPath.exists()) realPath = File(this.dataDir.absolutePath+File.separator+filePath)
        realPath.exists()
        // A null or blank readMode returns the bytes as Buffer JSON; any other mode returns
        // default-charset text. Any failure, including a final candidate that does not exist,
        // returns a fixed string instead of throwing.
        try {

            if(readMode.isNullOrBlank()) {
                return FileInputStream(realPath).buffered(2048).use { bufferToJson(it.readBytes()) }
            } else {
                return realPath.bufferedReader().use { it.readText() }
            }
        } catch(err: Exception) {
            return "\u0008\u0008\u0008"
        }
    }

    /**
     * Lists the direct children as a JSON array indented by four spaces. A path that is missing or
     * not a directory gives "[]" because listFiles returns null. Without useBaseDir, externalDir
     * is preferred over dataDir.
     */
    @JavascriptInterface
    fun readdirSync(path: String): String {
        val filePath = normalizePath(stripBasePath(path)).removeSuffix("/")

        val realPath = if(useBaseDir) {
            File(baseDir.absolutePath+File.separator+filePath)
        } else {
            // check if in external dir
            var checkPath = File(this.dataDir.absolutePath+File.separator+filePath)
            val externalPath = File(this.externalDir.absolutePath + File.separator + filePath)
            if(externalPath.exists()) {
                checkPath = externalPath
            }
            checkPath
        }

        val array = JSONArray()
        // Removing the parent path plus "/" leaves bare names, e.g. /g/x/www/img/a.png becomes
        // a.png.
        realPath.listFiles()?.forEach {  file: File -> array.put(file.absolutePath.removePrefix(realPath.absolutePath+"/"))}
        return array.toString(4)
    }

    /**
     * Deletes "name" from both save locations, each only when it exists inside the game
     * directories, so a key saved in both places is removed from both.
     */
    @JavascriptInterface
    fun removeFile(name: String) {
        val save =  "save"

        val preferedDir = if(useBaseDir) baseDir else externalDir
        val saveDir = File(normalizePath(preferedDir.absolutePath)+File.separator+save)
        val saveFile = File(saveDir.absolutePath+File.separator+name)
        if(saveFile.exists() && isInsideGameDirs(saveFile)) {
            saveFile.delete()
        }
        val dataSaveFile = File(normalizePath(dataDir.absolutePath)+File.separator+save+File.separator+name)
        if(dataSaveFile.exists() && isInsideGameDirs(dataSaveFile)) {
            dataSaveFile.delete()
        }
    }

    /**
     * Uses the same three attempts as copyFileSync: baseDir paths, "/www/"-collapsed paths, then
     * raw paths with a containment check. The Boolean results of renameTo are not checked.
     */
    @JavascriptInterface
    fun renameFileSync(oldPath: String, newPath: String) {
        var nOldPath = normalizePath(stripBasePath(oldPath))
        var nNewPath = normalizePath(stripBasePath(newPath))
        try {
            val findOldFile = File(baseDir.absolutePath+File.separator+nOldPath)
            val findNewPath = File(baseDir.absolutePath+File.separator+nNewPath)
            if(!findNewPath.parentFile.exists()) {
                findNewPath.parentFile.mkdirs()
            }
            if(findOldFile.exists()) {
                findOldFile.renameTo(findNewPath)
            }

            val oldFileWithoutWww = File(findOldFile.absolutePath.replace("/www/", "/"))
            val newPathWithoutWww = File(findNewPath.absolutePath.replace("/www/", "/"))
            if(oldFileWithoutWww.exists()) {
                oldFileWithoutWww.renameTo(newPathWithoutWww)
            }

            val oldFileAsGiven = File(normalizePath(oldPath))
            val newPathAsGiven = File(normalizePath(newPath))
            if(oldFileAsGiven.exists() && isInsideGameDirs(oldFileAsGiven) && isInsideGameDirs(newPathAsGiven)) {
                oldFileAsGiven.renameTo(newPathAsGiven)
            }

        } catch(err:IOException) {
            logMessage("readFileSync is failed = "+Log.getStackTraceString(err))
        }
    }

    /**
     * Writes content to save/<key> under baseDir or externalDir, creating the save folder first
     * and overwriting any existing file. A blank key is ignored, and null content writes an empty
     * file.
     */
    @JavascriptInterface
    fun saveFile(key: String?, content: String?){
        if (key.isNullOrBlank()) return
        try {
            val save =  "save"
            val preferedDir = if(useBaseDir) baseDir else externalDir
            val saveDir = File(normalizePath(preferedDir.absolutePath)+File.separator+save)
            if(!saveDir.exists()) {
                saveDir.mkdirs()
            }
            val saveFile = File(saveDir.absolutePath+File.separator+key)
            // A key whose path resolves outside every game directory, such as one with enough
            // "../" segments, makes the call return without writing.
            if (!isInsideGameDirs(saveFile)) return

            saveFile.bufferedWriter().use {
                it.write(content ?: "")
            }

        } catch(err: IOException) {
            logMessage("NWJSApi : Cant write save ${err.message}")
        }
    }

    @JavascriptInterface
    fun setClipboard(text: String) {
        val clipboardManager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setText(text)
    }

    @JavascriptInterface
    fun setStorage(key: String, data: String) {
        saveFile(key, data)
    }

    /**
     * Defaults to true when there is no config, whereas the other flags default to false.
     */
    @JavascriptInterface
    fun shouldDownscaleBitmaps(): Boolean {
        return gameConfig?.downscaleBitmaps ?: true
    }

    /**
     * Keyed by the original shader source. Every distinct unversioned shader adds an entry, and
     * nothing is evicted.
     */
    private val shaderCache = mutableMapOf<String, String>()

    /**
     * Rewrites GLSL ES 1.00 text as 3.00 by adding "#version 300 es" and replacing keywords as
     * plain substrings, so any identifier that contains "attribute" or "varying" is changed too.
     * The word sample becomes mSample because 3.00 reserves it.
     */
    @JavascriptInterface
    fun transpileToGLSL3(shader: String, fragment: Boolean): String {
        // Versioned shaders pass through unchanged; otherwise reuse a cached result
        if (shader.startsWith("#version")) return shader
        if (shaderCache.containsKey(shader)) return shaderCache[shader]!!

        var res: String
        // Fragment shaders map varying to in and gl_FragColor to a user output named mFragColor.
        if (fragment) {
            res = shader
                .replace("attribute", "in")
                .replace("varying", "in")
                .replace(Regex("texture(2D|3D)"), "texture")
                .replace(Regex("\\bsample\\b"), "mSample")
                .replace("gl_FragColor", "mFragColor")
                .let { "#version 300 es\n$it" }

            // The output declaration is inserted after the first float precision statement, e.g.
            // "precision mediump float;" followed by "\nout vec4 mFragColor;\n". Every identical
            // copy of that statement gets the same insertion, and a shader with no such statement
            // gets no declaration.
            val precisions = Regex("precision\\s+(high|medium|low)p\\s+float;\\s*").find(res)
            if (precisions != null) {
                val precision = precisions.value
                val outColor = "\nout vec4 mFragColor;\n"
                res = res.replace(precision, precision + outColor)
            }
        } else {
            // Vertex shaders map varying to out, the matching side of the fragment shader's in.
            res = shader
                .replace("attribute", "in")
                .replace("varying", "out")
                .replace(Regex("texture(2D|3D)"), "texture")
                .replace(Regex("\\bsample\\b"), "mSample")
                .let { "#version 300 es\n$it" }
        }
        
        // Cache the transpiled shader
        shaderCache[shader] = res;

        return res
    }

    /**
     * Deletes a file or a whole directory tree under baseDir or externalDir. A missing path does
     * nothing.
     */
    @JavascriptInterface
    fun unlinkSync(path: String) {
        val filePath = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            val realPath = if(useBaseDir) {
                File(baseDir.absolutePath+File.separator+filePath)
            } else {
                File(this.externalDir.absolutePath+File.separator+filePath)
            }
            if(realPath.exists()) {
                if(realPath.isDirectory) {
                    realPath.deleteRecursively()
                } else {
                    realPath.delete()
                }
            }
        } catch(err:IOException) {
            logMessage("unlinkSync : "+Log.getStackTraceString(err))
        }
    }

    /**
     * Writes under baseDir or externalDir, creating parents and replacing existing content. Text
     * is written in the default charset.
     */
    @JavascriptInterface
    fun writeFileSync(path: String, data: String) {
        val filePath = normalizePath(stripBasePath(path))
        try {
            // the path based on the baseDir
            val realPath = if(useBaseDir) {
                File(baseDir.absolutePath+File.separator+filePath)
            } else {
                File(this.externalDir.absolutePath+File.separator+filePath)
            }
            if (realPath.parentFile != null && !realPath.parentFile.exists()) {
                realPath.parentFile.mkdirs()
            }

            // Detection is by parsing, so any text that is a JSON object whose "type" is "buffer"
            // is written as raw bytes.
            if(isBufferJson(data)) {
                realPath.writeBytes(bufferFromJson(data))
            } else {
                realPath.bufferedWriter().use {
                    it.write(data)
                    it.close()
                }
            }

        } catch(err: IOException) {
            logMessage("writeFileSync : "+Log.getStackTraceString(err))
        }
    }



    @JavascriptInterface
    fun applyOverrides(str: String): String {

        return str

    }

    @JavascriptInterface
    fun finishGame() {

    }

    @JavascriptInterface
    fun stopMovie() {

    }
    @JavascriptInterface
    fun audio(json_str: String) {
    }

    /**
     * Stateless helpers, reachable without an instance.
     */
    companion object {
        // Reads the "data" array of a Node.js Buffer JSON object into bytes
        fun bufferFromJson(json: String): ByteArray {
            // getJSONArray throws when "data" is missing. Values above 127 wrap through toByte,
            // e.g. 200 becomes -56, so unsigned input keeps its bit pattern.
            val data = JSONObject(json).getJSONArray("data")
            val bytes = ArrayList<Byte>()
            for (i in 0 until data.length()) {
                bytes.add(data.getInt(i).toByte())
            }
            return bytes.toByteArray()
        }

        // True when the JSON object has a "type" of "buffer" (any case)
        fun isBufferJson(json: String): Boolean {
            return try {
                val obj = JSONObject(json)
                val hasType = obj.has("type")
                // getString throws when "type" is absent, and that is caught as false, so hasType
                // only confirms what getString already required.
                val isBuffer = obj.getString("type").lowercase() == "buffer"
                hasType and isBuffer
            } catch (_: Exception) {
                false
            }
        }

        // Serialises bytes as a Node.js Buffer JSON object
        fun bufferToJson(buffer: ByteArray): String {
            val obj = JSONObject()
            obj.put("type", "Buffer")
            val array = JSONArray()
            for (b in buffer) {
                // Each byte is read unsigned, so -56 is put as 200, in the 0..255 range
                // bufferFromJson accepts.
                array.put(b.toUByte())
            }
            obj.put("data", array)
            return obj.toString()
        }
    }
}
