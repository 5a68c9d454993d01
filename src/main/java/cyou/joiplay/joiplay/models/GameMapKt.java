package cyou.joiplay.joiplay.models;

import com.google.android.play.core.assetpacks.h0_2;


import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class GameMapKt {
    /**
     * Replaces the whole games.json with the full map as UTF-8 JSON. The path must match the one
     * GameMapLoader.load reads.
     */
    public static final void save(GameMap gameMap) {
        h0_2.j(gameMap, "<this>");
        String absolutePath = GameMapLoader.getDataDir().getAbsolutePath();
        GameMap.Companion companion = GameMap.Companion;
        FilesKt.writeText(new File(absolutePath + getRelativePath(companion)), Json.Default.encodeToString(companion.serializer(), gameMap), Charsets.UTF_8);
    }

    /**
     * The leading slash is needed because the result is appended directly to the data directory's
     * absolute path, giving "<dataDir>/games.json".
     */
    public static final String getRelativePath(GameMap.Companion companion) {
        h0_2.j(companion, "<this>");
        return "/games.json";
    }
}
