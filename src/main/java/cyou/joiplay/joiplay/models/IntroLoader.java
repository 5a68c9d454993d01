/*
 * Reads the Intro state from intro.json in the app's data directory, and returns new Intro(false)
 * when that file does not exist.
 */
package cyou.joiplay.joiplay.models;


import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class IntroLoader {
    public static final IntroLoader INSTANCE = new IntroLoader();

    private IntroLoader() {
    }

    public static Intro load() {
        String absolutePath = GameMapLoader.getDataDir().getAbsolutePath();
        Intro.Companion companion = Intro.Companion;
        File file = new File(absolutePath + IntroKt.getRelativePath(companion));
        // Unlike GameMapLoader.load there is no catch here, so a read error or malformed JSON
        // reaches the caller as an exception.
        return file.exists() ? Json.Default.decodeFromString(companion.serializer(), FilesKt.readText(file, Charsets.UTF_8)) : new Intro(false);
    }
}
