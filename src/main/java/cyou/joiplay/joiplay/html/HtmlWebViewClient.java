/*
 * Adapts the HTML game WebView to local content. It injects helper scripts, forwards local
 * resource requests to the activity's resourceInterceptor, and sends outside http links to other
 * apps. Each instance keeps a reference to its HTMLActivity and reads that activity's flags, game
 * type and log file. injectScripts is static, so it can be run against any WebView.
 */
package cyou.joiplay.joiplay.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import compat.ActivityRunnable;

import cyou.joiplay.joiplay.utilities.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

public final class HtmlWebViewClient extends WebViewClient {

    public final HTMLActivity activity;

    public HtmlWebViewClient(HTMLActivity activity) {
        this.activity = activity;
    }

    /**
     * Injects nothing unless useLocalSaves is set. When allowExternalModules is also set, it loads
     * node.js and then globals.js from the shared storage node_wrapper folder. Otherwise it loads
     * three bundled asset scripts in a fixed order. Games whose type contains "rpgm" or
     * "construct" then get InjectNwjsApiTask, run in a coroutine on the Default dispatcher, so the
     * call returns without waiting for it.
     */
    public static void injectScripts(HTMLActivity htmlActivity, WebView webView) {
        try {
            if (htmlActivity.useLocalSaves) {
                if (htmlActivity.allowExternalModules) {

                    File nodeFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/HTML/node_wrapper/node.js");
                    File globalsFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/HTML/node_wrapper/globals.js");

                    try {
                        if(webView != null) webView.evaluateJavascript(kotlin.io.FilesKt.readText(nodeFile, StandardCharsets.UTF_8), null);
                        if(webView != null) webView.evaluateJavascript(kotlin.io.FilesKt.readText(globalsFile, StandardCharsets.UTF_8), null);
                    } catch(Exception e) {
                        AppUtils.logToFile(htmlActivity.logfile, kotlin.ExceptionsKt.stackTraceToString(e));
                    }
                } else {
                    if(webView != null) webView.evaluateJavascript(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(htmlActivity.getAssets().open("html/nwjsapi.js"), StandardCharsets.UTF_8))), null);
                    if(webView != null) webView.evaluateJavascript(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(htmlActivity.getAssets().open("html/globals.js"), StandardCharsets.UTF_8))), null);
                    if(webView != null) webView.evaluateJavascript(TextStreamsKt.readText(new BufferedReader(new InputStreamReader(htmlActivity.getAssets().open("html/webgl.js"), StandardCharsets.UTF_8))), null);
                }
            }
            if (htmlActivity.gameType.contains("rpgm") || htmlActivity.gameType.contains("construct")) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { new InjectNwjsApiTask(htmlActivity).run(); return kotlin.Unit.INSTANCE; });
            }
        } catch (IOException e) {
            // Asset read failures are thrown on unchecked, so the original IOException reaches the
            // caller even though this method declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onPageStarted(
            final WebView view,
            final String url,
            final Bitmap favicon
    ) {
        // A null URL counts as not the caching page.
        final boolean isCachingHtml = url == null ? false : StringsKt.contains(url, "caching.html", false);

        if(!isCachingHtml) {
            // Every page load except caching.html posts an ActivityRunnable for this view to the
            // UI thread before the default handling runs.
            activity.runOnUiThread(new ActivityRunnable(activity, 18, view));
            super.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView view,
            WebResourceRequest request
    ) {
        WebResourceResponse result;

        // A null request or URI becomes "", which fails both tests below and falls through to the
        // default handling.
        String url = request == null ? "" : request.getUrl() == null ? "" : request.getUrl().toString();

        if (StringsKt.startsWith(url, "file", false) | StringsKt.contains(url, "127.0.0.1", false)) {
            try {
                if(activity.game.getType().contentEquals("construct")) {
                    result = activity.resourceInterceptor.resolveLocalRequest(url);
                } else {
                    result = activity.resourceInterceptor.interceptRequest(url);
                }
            } catch (Exception e) {
                // If the interceptor throws, the error is logged and the request falls back to the
                // default, so WebView loads the resource itself rather than failing.
                AppUtils.logToFile(activity.logfile, kotlin.ExceptionsKt.stackTraceToString(e));

                result = super.shouldInterceptRequest(view, request);
            }
        } else {
            result = super.shouldInterceptRequest(view, request);
        }

        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (StringsKt.startsWith(url, "file", false) | StringsKt.contains(url, "127.0.0.1", false)) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if (StringsKt.startsWith(url, "http", false)) {
            // Any remaining URL that starts with "http", https included, opens through
            // ACTION_VIEW. Returning true stops the WebView from navigating away from the game.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);

            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /** Rethrows a checked exception without declaring it, so callers see the original failure. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does no check at runtime, so the exception passed in is
        // thrown as it is.
        throw (T) thrown;
    }

}
