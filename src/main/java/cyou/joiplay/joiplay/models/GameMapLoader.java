package cyou.joiplay.joiplay.models;

import cyou.joiplay.commons.models.Game;

import cyou.joiplay.commons.models.Settings;
import cyou.joiplay.joiplay.JoiPlay;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class GameMapLoader {
    public static final GameMapLoader INSTANCE = new GameMapLoader();

    public GameMapLoader() {
    }

    /** The app's private data folder, where settings.json, games.json and intro.json live. */
    public static File getDataDir() {
        return JoiPlay.appContext.getFilesDir();
    }

    /** The game map the app works on, loaded from games.json on first use. */
    public static GameMap getGameMap() {
        if (JoiPlay.gameMap == null) {
            JoiPlay.gameMap = load();
        }
        return JoiPlay.gameMap;
    }

    /** The app-wide settings, loaded from settings.json on first use. */
    public static Settings getSettings() {
        if (JoiPlay.settings == null) {
            JoiPlay.settings = SettingsFactory.INSTANCE.load();
        }
        return JoiPlay.settings;
    }

    /**
     * Returns an empty map when the file is missing, and also when reading or decoding throws. An
     * unreadable file therefore shows as no games, and a later save replaces it.
     */
    public static GameMap load() {
        String absolutePath = getDataDir().getAbsolutePath();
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
