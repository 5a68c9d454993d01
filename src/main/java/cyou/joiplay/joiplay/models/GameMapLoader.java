package cyou.joiplay.joiplay.models;

import cyou.joiplay.commons.models.Game;

import storage.GameMapLoader2;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class GameMapLoader {
    public static final GameMapLoader INSTANCE = new GameMapLoader();

    private GameMapLoader() {
    }

    /**
     * Returns an empty map when the file is missing, and also when reading or decoding throws. An
     * unreadable file therefore shows as no games, and a later save replaces it.
     */
    public final GameMap load() {
        String absolutePath = GameMapLoader2.getDataDir().getAbsolutePath();
        GameMap.Companion companion = GameMap.Companion;
        File file = new File(absolutePath + GameMapKt.getRelativePath(companion));
        try {
            if (!file.exists()) {
                // LinkedHashMap keeps games in insertion order.
                return new GameMap(new LinkedHashMap<String, Game>());
            }
            return Json.Default.decodeFromString(companion.serializer(), FilesKt.readText(file, Charsets.UTF_8));
        } catch (Exception e) {
            return new GameMap(new LinkedHashMap<String, Game>());
        }
    }
}
