/*
 * Writes a GameMap to games.json in the app's data directory. save joins GameMapLoader.getDataDir
 * with getRelativePath, encodes the map through Json.Default with the companion's serializer, and
 * overwrites the file as UTF-8 text.
 */
package cyou.joiplay.joiplay.models;

import kotlin.jvm.internal.Intrinsics;


import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class GameMapKt {
    public static final void save(GameMap gameMap) {
        Intrinsics.checkNotNullParameter(gameMap, "<this>");
        String absolutePath = GameMapLoader.getDataDir().getAbsolutePath();
        GameMap.Companion companion = GameMap.Companion;
        FilesKt.writeText(new File(absolutePath + getRelativePath(companion)), Json.Default.encodeToString(companion.serializer(), gameMap), Charsets.UTF_8);
    }

    public static final String getRelativePath(GameMap.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        // The leading slash is needed because the path is built by plain string concatenation onto
        // the directory's absolute path.
        return "/games.json";
    }
}
