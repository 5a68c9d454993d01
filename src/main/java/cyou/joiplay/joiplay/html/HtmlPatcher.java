/*
 * Rewrites the text of game files with ordered search-and-replace patches chosen by engine type.
 * patchStream reads the whole input and asks JoiDec for its character encoding. It decodes the
 * text, passes it to applyPatches, and encodes the result with the same charset. applyPatches
 * walks the map that getPatches picks for engineType. The six maps are shared state: the
 * constructor seeds built-in entries, and loadPatches adds or overrides entries from JSON, so it
 * must run before patchStream for those entries to apply. A failed step returns the input
 * unchanged, or patched only as far as it got.
 */
package cyou.joiplay.joiplay.html;

import android.content.Context;
import android.util.Log;

import cyou.joiplay.joiplay.joidec.JoiDec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.io.ByteStreamsKt;

public final class HtmlPatcher {
    public static final HtmlPatcherCompanion Companion = new HtmlPatcherCompanion();
    public final Context context;
    public final String gameFolder;
    public final String engineType;


    /**
     * Each map goes from search text to replacement text. Iteration follows insertion order, and
     * that is the order in which applyPatches applies the entries. A key that starts with
     * "[regex]" is treated as a regular expression once the prefix is removed.
     */
    public final LinkedHashMap<String, String> htmlPatches;
    public final LinkedHashMap<String, String> rpgmmvPatches;
    public final LinkedHashMap<String, String> rpgmmzPatches;
    public final LinkedHashMap<String, String> constructPatches;
    public final LinkedHashMap<String, String> tyranoPatches;
    public final LinkedHashMap<String, String> twinePatches;

    public HtmlPatcher(Context context, String gameFolder, String engineType) {
        this.context = context;
        this.gameFolder = gameFolder;
        this.engineType = engineType;

        // htmlPatches and tyranoPatches start empty, so only entries added by loadPatches ever
        // apply to those engines.
        htmlPatches = new LinkedHashMap<>();
        // The icon patches multiply icon width and height by bitmap._scale when it is set and
        // truthy, and by 1 otherwise. For example, a 32-pixel icon with _scale 2 gives pw 64. The
        // bltImage replacement then divides by _scale again, so the destination is still drawn 32
        // pixels wide. The last two entries force the WebGL2 check to false and swap linear
        // scaling for nearest.
        rpgmmvPatches = MapsKt.linkedMapOf(new Pair<String, String>("[regex]var bitmap = ImageManager.loadSystem\\('IconSet'\\);\\s+var pw = Window_Base._iconWidth;\\s+var ph = Window_Base._iconHeight;", "var bitmap = ImageManager.loadSystem('IconSet');var pw = Window_Base._iconWidth * (!!(bitmap._scale) ? bitmap._scale : 1);var ph = Window_Base._iconHeight * (!!(bitmap._scale) ? bitmap._scale : 1);console.log('pw:'+pw.toString()+' ph:'+ph.toString())"),
            new Pair<String, String>("this.contents.blt(bitmap, sx, sy, pw, ph, x, y);", "this.contents.bltImage(bitmap, Math.floor(sx), Math.floor(sy), Math.floor(pw), Math.floor(ph), x, y, Math.round((pw / (!!(bitmap._scale) ? bitmap._scale : 1))), Math.round((ph / (!!(bitmap._scale) ? bitmap._scale : 1))));"),
            new Pair<String, String>("this.contents.blt(bitmap, sx, sy, pw, ph, x, y, Math.round(pw * rate), Math.round(ph * rate));", "this.contents.bltImage(bitmap, Math.floor(sx), Math.floor(sy), Math.floor(pw), Math.floor(ph), x, y, Math.round((pw / (!!(bitmap._scale) ? bitmap._scale : 1)) * rate), Math.round((ph / (!!(bitmap._scale) ? bitmap._scale : 1)) * rate));"),
            new Pair<String, String>("this.contents.blt(bitmap, sx, sy, pw, ph, dx, dy, dw, dh);", "this.contents.bltImage(bitmap, Math.floor(sx), Math.floor(sy), Math.floor(pw), Math.floor(ph), dx, dy, dw, dh);"),
            new Pair<String, String>("this.contents.blt(bitmap, sx, sy, pw, ph, x, y, n, n);", "this.contents.bltImage(bitmap, Math.floor(sx), Math.floor(sy), Math.floor(pw), Math.floor(ph), x, y, n, n);"),
            new Pair<String, String>("[regex]SpriteEnemyTrP.prototype.refreshIcons = function\\(sprite\\) \\{\\s+var w = Window_Base._iconWidth;\\s+var h = Window_Base._iconHeight;", "SpriteEnemyTrP.prototype.refreshIcons = function(sprite) { var w = Window_Base._iconWidth * (!!(this._iconImg._scale) ? this._iconImg._scale : 1); var h = Window_Base._iconHeight * (!!(this._iconImg._scale) ? this._iconImg._scale : 1);"),
            new Pair<String, String>("!n.disableWebGL2Support", "false"),
            new Pair<String, String>("PIXI.SCALE_MODES.LINEAR", "PIXI.SCALE_MODES.NEAREST"));
        // The single regex entry matches whitespace between statements with \s+, so it still
        // matches when line breaks or indentation differ. The replacement also floors the scaled
        // width and height.
        rpgmmzPatches = MapsKt.linkedMapOf(new Pair<String, String>("[regex]Sprite_Frame\\.prototype\\.refresh = function\\(index\\) \\{\\s+if \\(!this\\.bitmap\\.isReady\\(\\)\\) return;\\s+var w = ImageManager\\.iconWidth;\\s+var h = ImageManager\\.iconHeight;\\s+this\\.setFrame\\(\\(index % this\\._column\\) \\* w, Math\\.floor\\(index \\/ this\\._column\\) \\* h, w, h\\);\\s+\\};", "Sprite_Frame.prototype.refresh = function(index) { if (!this.bitmap.isReady()) return; var w = Math.floor(ImageManager.iconWidth * (this.bitmap._scale ? this.bitmap._scale : 1)); var h = Math.floor(ImageManager.iconHeight * (this.bitmap._scale ? this.bitmap._scale : 1)); this.setFrame((index % this._column) * w, Math.floor(index / this._column) * h, w, h); };"));
        // This is a literal key, so the minified text must match character for character. It
        // forces only the first flag to false and leaves the other three expressions as they were.
        constructPatches = MapsKt.linkedMapOf(
                new Pair<String, String>("var fa=\"object\"===typeof process&&\"function\"===typeof require,ga=\"object\"===typeof window,ia=\"function\"===typeof importScripts,ja=!ga&&!fa&&!ia;", "var fa=false,ga=\"object\"===typeof window,ia=\"function\"===typeof importScripts,ja=!ga&&!fa&&!ia;"));

        tyranoPatches = new LinkedHashMap<String, String>();

        // Replacing the key with an empty string removes that exact viewport meta tag and leaves
        // nothing in its place.
        twinePatches = MapsKt.linkedMapOf(new Pair<String, String>("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">", ""));


    }
    public final ByteArrayInputStream patchStream(InputStream inputStream)
    {
        try {
            // The input is buffered fully in memory so the same bytes can be read three times: for
            // detection, for decoding, and for the unpatched fallback.
            byte[] inputBytes = ByteStreamsKt.readBytes(inputStream);

            // The stream is closed here, so callers must not reuse it.
            inputStream.close();

            ByteArrayInputStream patchedStream = null;

            String encoding = JoiDec.INSTANCE.getEncoding(new ByteArrayInputStream(inputBytes));

            // If no encoding is detected, nothing is patched and the original bytes are returned
            // as they are.
            if(StringsKt.isBlank(encoding)) {
                patchedStream = new ByteArrayInputStream(inputBytes);
                return patchedStream;
            }

            Log.d("Encoding","Detected: " + encoding);


            try {
                // Charset.forName throws for an unknown or illegal name. That lands in the catch
                // below, which returns the original bytes.
                String encoded = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inputBytes), Charset.forName(encoding))));
                String text = applyPatches(encoded);
                Charset charset = Charset.forName(encoding);
                // The patched text is encoded with the charset it was decoded from, so the output
                // keeps the input's encoding.
                patchedStream = new ByteArrayInputStream(text.getBytes(charset));

            } catch (Exception e) {
                Log.d("Patcher", kotlin.ExceptionsKt.stackTraceToString(e));
                patchedStream = new ByteArrayInputStream(inputBytes);
                return patchedStream;
            }

            return patchedStream;
        } catch (Throwable throwable) {
            // A failure while reading the input propagates unchanged as an undeclared exception.
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Returns the live map, not a copy, so entries added later through loadPatches are seen by
     * every following applyPatches call.
     */
    public final LinkedHashMap<String, String> getPatches() {
        switch(this.engineType) {
            case "rpgmmv":
                return this.rpgmmvPatches;
            case "rpgmmz":
                return this.rpgmmzPatches;
            case "tyrano":
                return this.tyranoPatches;
            case "construct":
                return this.constructPatches;
            case "html":
                return this.htmlPatches;
            case "twine":
                return this.twinePatches;
            default:
                break;
        }

        // An unknown engineType gets a fresh empty map, which leaves the text unchanged.
        return new LinkedHashMap<String, String>();
    }
    public final String applyPatches(String text) {
        try {
            for (Map.Entry<String, String> entry : this.getPatches().entrySet()) {
                // The literal test comes first, even for "[regex]" keys. A key is compiled as a
                // regex only when its literal text, prefix included, is absent.
                if(StringsKt.contains((CharSequence)text, (CharSequence)entry.getKey(), false)) {
                    // Replaces every occurrence, case-sensitively.
                    text = StringsKt.replace(text, (String)entry.getKey(), (String)entry.getValue(), false);
                    Log.d("FileResponse", "Found " + entry.getKey());
                } else if(StringsKt.startsWith((String)entry.getKey(), "[regex]", false)) {
                    // The pattern is compiled again on every call. An invalid pattern throws and
                    // is handled by the catch below.
                    Regex regex = new Regex(StringsKt.removePrefix((String)entry.getKey(), "[regex]"));
                    if(regex.containsMatchIn(text)) {
                        // Every match is replaced. The value acts as a replacement template, so
                        // "$" and backslashes in it refer to groups or escape characters rather
                        // than standing for themselves.
                        text = regex.replace(text, entry.getValue());
                        Log.d("FileResponse", "Found " + entry.getKey());
                    }
                }
            }

            return text;
        }
        catch(Exception e) {
            // text has been reassigned after each successful replacement, so the return keeps
            // every patch applied before the failure.
            Log.d("Patcher", "Could not apply the patch. " + kotlin.ExceptionsKt.stackTraceToString(e));
            return text;
        }
    }

    /**
     * Expects a JSON object whose optional arrays "html", "rpgmmz", "rpgmmv", "construct",
     * "tyrano" and "twine" hold objects with string fields "key" and "value". Entries are appended
     * to the matching map.
     */
    public final void loadPatches(InputStream inputStream) throws Exception {

                boolean isError = false;
                // The whole stream is read as UTF-8. It is not closed here, so the caller keeps
                // ownership of it.
                String patchesJson = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8)));
                if(!StringsKt.isBlank(patchesJson)) {
                    JSONArray json;
                    int count;
                    JSONObject jsonObject;
                    // A missing section becomes an empty array and adds nothing. A top-level value
                    // that is not an object throws a JSONException.
                    if(new JSONObject(patchesJson).has("html")) {
                        json = new JSONObject(patchesJson).getJSONArray("html");
                    } else {
                        json = new JSONArray();
                    }

                    int index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        // If the key already exists, the LinkedHashMap replaces its value but
                        // keeps its original position. A loaded entry with the same key as a
                        // built-in one therefore overrides the replacement without changing the
                        // order, while new keys run after the built-ins. A missing "key" or
                        // "value" throws, and any entries put before it remain.
                        this.htmlPatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    if(new JSONObject(patchesJson).has("rpgmmz")) {
                        json = new JSONObject(patchesJson).getJSONArray("rpgmmz");
                    } else {
                        json = new JSONArray();
                    }

                    index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        this.rpgmmzPatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    if(new JSONObject(patchesJson).has("rpgmmv")) {
                        json = new JSONObject(patchesJson).getJSONArray("rpgmmv");
                    } else {
                        json = new JSONArray();
                    }

                    index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        this.rpgmmvPatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    if(new JSONObject(patchesJson).has("construct")) {
                        json = new JSONObject(patchesJson).getJSONArray("construct");
                    } else {
                        json = new JSONArray();
                    }

                    index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        this.constructPatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    if(new JSONObject(patchesJson).has("tyrano")) {
                        json = new JSONObject(patchesJson).getJSONArray("tyrano");
                    } else {
                        json = new JSONArray();
                    }

                    index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        this.tyranoPatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }


                    if(new JSONObject(patchesJson).has("twine")) {
                        json = new JSONObject(patchesJson).getJSONArray("twine");
                    } else {
                        json = new JSONArray();
                    }

                    index = 0;

                    for(count = json.length(); index < count; ++index) {
                        jsonObject = json.getJSONObject(index);
                        this.twinePatches.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                } else {
                    // Blank input is the only case that sets isError. It adds nothing and ends in
                    // a plain Exception with no message.
                    isError = true;
                }

                if(isError) {
                    throw new Exception();
                }


    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable pass through unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
