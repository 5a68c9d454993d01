package cyou.joiplay.joiplay.hub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class HubWebViewClient extends WebViewClient {

    public final HubActivity hubActivity;

    public HubWebViewClient(HubActivity hubActivity) {
        this.hubActivity = hubActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        View progressView = this.hubActivity.hubProgressView;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hubProgressView");
            // Never reached, because the call above always throws.
            throw null;
        }
        // INVISIBLE hides the spinner but keeps its layout space.
        progressView.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        View progressView = this.hubActivity.hubProgressView;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hubProgressView");
            throw null;
        }
        progressView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages outside the hub open in an external browser
        String host = url != null ? Uri.parse(url).getHost() : null;
        if (host == null || !host.contentEquals("hub.example")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.hubActivity.startActivity(intent);
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }
        Log.d("Hub", url);
        if (StringsKt.startsWith(url, "joihub://", false)) {
            HubActivity.handleAppLink(this.hubActivity, Uri.parse(url));
            return true;
        }
        // Defers to the default handling, so the WebView loads the hub page itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request leaves the host null, so it takes the external branch with null intent
        // data.
        Uri requestUrl = request != null ? request.getUrl() : null;
        String host = requestUrl != null ? requestUrl.getHost() : null;
        // Pages outside the hub open in an external browser
        if (host == null || !host.contentEquals("hub.example")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(request != null ? request.getUrl() : null);
            this.hubActivity.startActivity(intent);
            return true;
        }
        Log.d("Hub", request.getUrl().toString());
        String uri = request.getUrl().toString();
        // Throws if toString returned null, before the prefix test.
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        if (StringsKt.startsWith(uri, "joihub://", false)) {
            HubActivity.handleAppLink(this.hubActivity, request.getUrl());
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
