/*
 * Works out which game engine built a game directory by looking for marker files, folders and file
 * extensions. It returns a short engine ID, or an empty string when nothing matches. detectEngine
 * runs its checks in a fixed priority order and hands repeated probes to helper functions, each of
 * which lists the directory root or tests fixed paths. engineDisplayName turns an ID into a
 * readable name through engineNames and falls back to the ID itself. Nothing is cached, so every
 * call reads the file system again.
 */
package engine.detect

import java.io.File

object GameEngineDetector {

    /** Human-readable names for each engine ID. */
    val engineNames: Map<String, String> = mapOf(
        "renpy" to "Ren'Py",
        "renpy7" to "Ren'Py (Python2)",
        "renpy8" to "Ren'Py (Python3)",
        "legacyrenpy" to "Ren'Py (7.4.11)",
        "rpgmxp" to "RPG Maker XP",
        "rpgmvx" to "RPG Maker VX",
        "rpgmvxace" to "RPG Maker VX Ace",
        "rpgmmv" to "RPG Maker MV",
        "rpgmmz" to "RPG Maker MZ",
        "mkxp-z" to "RPG Maker (mkxp-z)",
        "flash" to "Adobe Flash",
        "tyrano" to "TyranoBuilder",
        "twine" to "Twine",
        "construct" to "Construct",
        "artemis" to "Artemis",
        "kirikiri2" to "Kirikiri2",
        "nscripter" to "NScripter",
        "onscripter" to "NScripter",
        "html" to "HTML",
        "unity" to "Unity",
        "love" to "L\u00f6ve",
        "livemaker" to "LiveMaker",
        "gamemaker" to "GameMaker Studio",
        "wolfrpg" to "Wolf RPG Editor",
        "panda3d" to "Panda3D",
        "rage" to "RAGE",
        "godot" to "Godot",
        "buildengine" to "Build Engine",
        "libgdx" to "libGDX",
    )

    /**
     * Engine IDs that are supported.
     */
    val supportedEngines: List<String> = listOf(
        "renpy",
        "renpy7",
        "renpy8",
        "legacyrenpy",
        "rpgmxp",
        "rpgmvx",
        "rpgmvxace",
        "rpgmmv",
        "rpgmmz",
        "mkxp-z",
        "flash",
        "tyrano",
        "twine",
        "construct",
        "html",
        "nscripter",
        "onscripter",
        "kirikiri2",
    )

    /**
     * Detect the game engine from a directory path.
     * Inspects marker files/folders to identify the engine.
     */
    fun detectEngine(path: String): String {
        // The first matching branch wins, so order decides overlaps: a folder with both
        // js/rmmz_core.js and js/rpg_core.js is reported as rpgmmz, not rpgmmv.
        return when {
            File("$path/js/rmmz_core.js").exists() -> "rpgmmz"
            File("$path/www/js/rpg_core.js").exists() ||
                File("$path/js/rpg_core.js").exists() -> "rpgmmv"
            // listFiles returns null when path is not a readable directory, and the `== true`
            // comparison turns that null into false, so the branch is skipped instead of throwing.
            File("$path/Data/System.rvdata2").exists() ||
                File(path).listFiles()?.any { it.extension.lowercase() == "rgss3a" } == true ->
                "rpgmvxace"
            File("$path/Data/System.rvdata").exists() ||
                File(path).listFiles()?.any { it.extension.lowercase() == "rgss2a" } == true ->
                "rpgmvx"
            // This check sits after VX Ace and VX but before XP, so a folder holding an
            // x64-msvcrt-ruby file and Data/System.rxdata is reported as mkxp-z, while one with
            // System.rvdata2 stays rpgmvxace.
            hasMsvcrtRubyFile(path) -> "mkxp-z"
            File("$path/Data/System.rxdata").exists() ||
                File(path).listFiles()?.any { it.extension.lowercase() == "rgssad" } == true ->
                "rpgmxp"
            File("$path/tyrano").exists() -> "tyrano"
            File("$path/package.nw").exists() -> "construct"
            File("$path/root.pfs").exists() -> "artemis"
            // Kirikiri2 is tested before NScripter, so a folder containing both an .xp3 archive
            // and arc.nsa is reported as kirikiri2.
            hasXp3File(path) || File("$path/data/startup.tjs").exists() -> "kirikiri2"
            hasNscripterFiles(path) -> "nscripter"
            else -> when {
                // Check for Twine — any HTML file containing Twine metadata
                File(path).listFiles()?.any { file ->
                    file.extension.lowercase() == "html" && file.readText().let { content ->
                        content.contains("twine-position") || content.contains("creator=\"Twine\"")
                    }
                } == true -> "twine"
                // Adobe Flash — any .swf file in the root
                File(path).listFiles()?.any { it.extension.lowercase() == "swf" } == true -> "flash"
                // The legacy check must come before the plain Ren'Py check, because both need the
                // renpy and game folders and the plain check would otherwise match first.
                isLegacyRenpy(path) -> "legacyrenpy"
                // This branch is reached only when isLegacyRenpy was false, meaning the version
                // file is missing, unreadable or reports 7.5 or later.
                File("$path/renpy").exists() && File("$path/game").exists() -> "renpy"
                // Unity matches either through UnityPlayer.dll or through an .exe with a sibling
                // folder of the same base name plus "_Data", for example Game.exe next to
                // Game_Data.
                File("$path/UnityPlayer.dll").exists() ||
                    File(path).listFiles()?.any { file ->
                        file.extension.lowercase() == "exe" &&
                            File("$path/${file.nameWithoutExtension}_Data").exists()
                    } == true -> "unity"
                File("$path/love.dll").exists() -> "love"
                hasWinFile(path) -> "gamemaker"
                hasWolfFile(path) -> "wolfrpg"
                hasXp3File(path) -> "kirikiri2"
                File("$path/libpanda.dll").exists() -> "panda3d"
                hasRpfFile(path) -> "rage"
                hasGrpFile(path) -> "buildengine"
                hasPckFile(path) -> "godot"
                File("$path/gdx.dll").exists() ||
                    File("$path/gdx64.dll").exists() -> "libgdx"
                // Only after every engine-specific probe fails does a root .html file produce
                // "html". Otherwise the result is an empty string.
                File("$path/live.dll").exists() -> "livemaker"
                // HTML game — any .html file in the root
                File(path).listFiles()?.any { it.extension.lowercase() == "html" } == true -> "html"
                else -> ""
            }
        }
    }

    /** Returns a human-readable engine name for display. */
    fun engineDisplayName(engine: String): String = engineNames.getOrDefault(engine, engine)

    // ── Helpers ──────────────────────────────────────────────────

    fun hasGrpFile(path: String): Boolean =
        File(path).listFiles()?.any { it.extension.lowercase() == "grp" } == true

    /**
     * Extensions are lowercased before comparing, so "DATA.WIN" matches. Like the other extension
     * helpers, this looks only at root entries, never subdirectories.
     */
    fun hasWinFile(path: String): Boolean =
        File(path).listFiles()?.any { it.extension.lowercase() == "win" } == true

    fun hasPckFile(path: String): Boolean =
        File(path).listFiles()?.any { it.extension.lowercase() == "pck" } == true

    /**
     * Returns true for any root .xp3 file or for either of two runtime scripts under data/.
     */
    fun hasXp3File(path: String): Boolean {
        // Check root for .xp3 files
        val hasXp3 = File(path).listFiles()?.any { it.extension.lowercase() == "xp3" } == true
        if (hasXp3) return true
        // Check data/KAGLayer.tjs or data/startup.tjs (Kirikiri2 runtime files)
        if (File("$path/data/KAGLayer.tjs").exists()) return true
        if (File("$path/data/startup.tjs").exists()) return true
        return false
    }

    fun hasMsvcrtRubyFile(path: String): Boolean {
        // matches() needs the whole name to fit, so "x64-msvcrt-ruby310.dll" matches but
        // "lib-x64-msvcrt-ruby.dll" does not.
        val pattern = Regex("x64-msvcrt-ruby.*")
        return File(path).listFiles()?.any { pattern.matches(it.name) } == true
    }

    fun hasNscripterFiles(path: String): Boolean {
        val nscrFiles = listOf(
            "0.txt", "00.txt", "00.ns2",
            "arc.sar", "arc.nsa",
            "nscr_sec.dat", "nscript.___",
            "nscript.dat", "pscript.dat",
        )
        // Unlike the extension helpers, this tests fixed file names directly with exists() and
        // never lists the directory.
        return nscrFiles.any { File("$path/$it").exists() }
    }

    fun hasRpfFile(path: String): Boolean =
        File(path).listFiles()?.any { it.extension.lowercase() == "rpf" } == true

    fun hasWolfFile(path: String): Boolean =
        File(path).listFiles()?.any { it.extension.lowercase() == "wolf" } == true

    /**
     * Determine if a Ren'Py game is using a legacy version (before 7.5),
     * based on game/script_version.txt.
     */
    fun isLegacyRenpy(path: String): Boolean {
        // This repeats the plain Ren'Py test in detectEngine, so a legacy result only applies to
        // folders that would otherwise be "renpy".
        val hasRenpy = File("$path/renpy").exists() && File("$path/game").exists()
        if (!hasRenpy) return false

        val scriptVersionFile = File("$path/game/script_version.txt")
        if (!scriptVersionFile.exists()) return false

        return try {
            val content = scriptVersionFile.readText().trim()
            // Content is a tuple like "(6, 14, 1)"
            val nums = content.substringAfter("(").substringBefore(")")
                .split(",")
                .map { it.trim().toIntOrNull() }
            // Unparsable parts default to 8 and 6, which counts as modern. So "(6, 14, 1)" gives 6
            // < 7 and is legacy, "(7, 4, 11)" gives 7 with 4 < 5 and is legacy, and "(7, 5, 0)" is
            // not legacy.
            val major = nums[0] ?: 8
            val minor = nums[1] ?: 6
            major < 7 || (major == 7 && minor < 5)
        } catch (e: Exception) {
            // A read failure, or content with fewer than two comma-separated parts such as "(7)"
            // where nums[1] is out of bounds, lands here and counts as not legacy.
            false
        }
    }
}
