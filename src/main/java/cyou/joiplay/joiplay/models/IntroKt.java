/*
 * Writes an Intro to intro.json in the app's data directory by encoding it with Json.Default and
 * the companion's serializer, then replacing the file's text as UTF-8.
 */
package cyou.joiplay.joiplay.models;

import kotlin.jvm.internal.Intrinsics;


import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlinx.serialization.json.Json;

public final class IntroKt {
    public static final void save(Intro intro) {
        Intrinsics.checkNotNullParameter(intro, "<this>");
        String absolutePath = GameMapLoader.getDataDir().getAbsolutePath();
        Intro.Companion companion = Intro.Companion;
        FilesKt.writeText(new File(absolutePath + getRelativePath(companion)), Json.Default.encodeToString(companion.serializer(), intro), Charsets.UTF_8);
    }

    public static final String getRelativePath(Intro.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        // IntroLoader.load reads the same name through this method, so save and load stay paired
        // on one file.
        return "/intro.json";
    }
}
