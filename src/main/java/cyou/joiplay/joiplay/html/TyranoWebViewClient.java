package cyou.joiplay.joiplay.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

public final class TyranoWebViewClient extends WebViewClient {
    public final TyranoActivity activity;
    public final WebResourceInterceptor fileInterceptor;

    public TyranoWebViewClient(TyranoActivity activity, WebResourceInterceptor fileInterceptor) {
        this.activity = activity;
        this.fileInterceptor = fileInterceptor;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            // Pages whose URL contains "caching.html" get no injected scripts.
            boolean isCachePage = url != null && StringsKt.contains(url, "caching.html", false);
            if (isCachePage) {
                super.onPageStarted(view, url, favicon);
                return;
            }
            Boolean allowExternalModules = activity.getSettings().getAllowExternalModules();
            if (allowExternalModules) {
                // Both wrapper files are read from JoiPlay/HTML/node_wrapper under the external
                // storage root, node.js first and then globals.js.
                File nodeFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/HTML/node_wrapper/node.js");
                File globalsFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/HTML/node_wrapper/globals.js");
                try {
                    if (view != null)
                        view.evaluateJavascript(kotlin.io.FilesKt.readText(nodeFile, kotlin.text.Charsets.UTF_8), null);
                    if (view != null)
                        view.evaluateJavascript(kotlin.io.FilesKt.readText(globalsFile, kotlin.text.Charsets.UTF_8), null);
                } catch (Exception e) {
                    // Missing or unreadable wrapper scripts are ignored.
                }
            } else {
                // The bundled scripts are evaluated in a fixed order: nwjsapi.js, then globals.js,
                // then webgl.js.
                Log.d("TyranoActivity", "Injecting NWJS API");
                if (view != null) {
                    // A missing asset throws here. The exception leaves through sneakyThrow, so
                    // super.onPageStarted is skipped for that page.
                    InputStream inputStream = activity.getAssets().open("html/nwjsapi.js");
                    Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                    Reader inputStreamReader = new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8);
                    view.evaluateJavascript(TextStreamsKt.readText(inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192)), null);
                    inputStream.close();
                }
                if (view != null) {
                    InputStream inputStream = activity.getAssets().open("html/globals.js");
                    Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                    Reader inputStreamReader = new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8);
                    view.evaluateJavascript(TextStreamsKt.readText(inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192)), null);
                    inputStream.close();
                }
                if (view != null) {
                    InputStream inputStream = activity.getAssets().open("html/webgl.js");
                    Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
                    Reader inputStreamReader = new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8);
                    view.evaluateJavascript(TextStreamsKt.readText(inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192)), null);
                    inputStream.close();
                }
            }

            // The superclass is notified only after injection has finished or been skipped.
            super.onPageStarted(view, url, favicon);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse resp;
        String url = request == null ? null :
                request.getUrl() == null ? null :
                        request.getUrl().toString();
        // A null request or URL fails here with an exception instead of falling through to the
        // default handling.
        Intrinsics.checkNotNull(url);
        if (StringsKt.startsWith(url, "file", false) |
                StringsKt.contains(url, "127.0.0.1", false)) {
            try {
                resp = fileInterceptor.interceptRequest(url);
            } catch (Exception e) {
                // If interception throws, the WebView's default handling serves the request
                // instead.
                resp = super.shouldInterceptRequest(view, request);
            }
        } else {
            resp = super.shouldInterceptRequest(view, request);
        }
        return resp;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringsKt.startsWith(url, "file", false) |
                StringsKt.contains(url, "127.0.0.1", false)) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if (StringsKt.startsWith(url, "http", false)) {
            // Other http or https links open in whichever app handles ACTION_VIEW. Returning true
            // keeps the WebView from navigating away from the game.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else {
            // Other schemes get the default WebView behaviour.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throwables caught in onPageStarted, such as asset IOExceptions, are rethrown here
        // unchanged.
        throw (T) thrown;
    }
}
