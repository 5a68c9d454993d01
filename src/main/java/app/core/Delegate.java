package app.core;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;

import menu.ActionMenuPresenter;
import menu.ActionMenuView;
import coordinator.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import collection.CompactMap;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.ObjectIdInfo;
import com.fasterxml.jackson.databind.introspect.h0_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.measurement.internal.o3_2;
import com.google.android.gms.measurement.internal.y3_2;
import com.google.android.gms.measurement.internal.z2_2;
import com.google.android.play.core.assetpacks.k1_2;
import com.google.android.play.core.assetpacks.u_2;
import com.google.android.play.core.internal.k_2;
import com.google.android.play.core.internal.q_2;

import coordinator.ChildLayoutParams;

import data.DataBundle;

import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import json.JsonEncoderConfig;
import json.JsonValueWriter;

import menu.MenuCallback;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;

import okhttp3.Route;

import tasks.AsyncResult;
import tasks.CancelCallback;
import tasks.FailureCallback;
import tasks.ResultContinuation;
import tasks.SuccessCallback;

import toolbar.ToolbarMenuHost;

import util.Checks;

import views.ViewStateCallback;

/**
 * One object serves many roles picked by kind. Each method casts delegate to the type it needs, so
 * a call meant for another kind throws ClassCastException.
 */
public class Delegate
        implements
        MenuCallback,
        PresenterCallback,
        OnApplyWindowInsetsListener,
        h0_2,
        SuccessCallback,
        CancelCallback,
        FailureCallback,
        q_2,
        k_2,
        ResultContinuation {

    public Object delegate;
    public int kind;

    public Delegate(final Object delegate, final int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public Delegate(final Context context) {
        this.kind = 14;
        Checks.notNull(context);
        this.delegate = context;
    }

    public Delegate(final o3_2 delegate) {
        this.kind = 13;
        Checks.notNull(delegate);
        this.delegate = delegate;
    }

    public Delegate(final ByteBuffer buffer) {
        this.kind = 19;
        // The slice starts at the buffer's current position, so offsets here are relative to it.
        // Position 10 and limit 110 give a 100-byte region, and zza() reports 100.
        this.delegate = buffer.slice();
    }

    /**
     * The owner is ignored. With a count of 1, the first success, failure or cancel releases
     * waiters, and later countDown calls do nothing.
     */
    public Delegate(final LatchOwner owner) {
        this(15, 0);
    }

    public Delegate(final DataBundle data) {
        this.kind = 10;
        // This is a copy, so later changes to data.values are not seen here.
        this.delegate = new LinkedHashMap<>(data.values);
    }

    /**
     * The second argument is ignored. Kind 8 gets a list, 15 a latch of count 1, 25 a set, 22
     * leaves delegate null, and any other kind gets an insets builder.
     */
    public Delegate(final int kind, final int unused) {
        this.kind = kind;
        if (kind == 8) {
            this.delegate = new ArrayList<>();
        } else if (kind == 15) {
            this.delegate = new CountDownLatch(1);
        } else if (kind == 25) {
            this.delegate = new LinkedHashSet<>();
        } else if (kind != 22) {
            // Window insets builder; it picks the implementation matching the platform level
            this.delegate = new WindowInsetsCompat.Builder();
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public final void onCloseMenu(final MenuModel menu, final boolean allMenusAreClosing) {
        // Closing a sub-menu also closes its root menu.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }

        final PresenterCallback callback = ((ActionMenuPresenter) this.delegate).y;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final Object c(final AnnotatedMember member) {
        final ObjectIdInfo info = ((AnnotationIntrospector) this.delegate).findObjectIdInfo(member);
        return info != null ? ((AnnotationIntrospector) this.delegate).findObjectReferenceInfo(member, info) : info;
    }

    @Override
    public final void onMenuModeChange(final MenuModel menu) {
        final ToolbarMenuHost host = (ToolbarMenuHost) this.delegate;
        final ActionMenuView menuView = host.decor.a.c;
        boolean overflowShowing;
        if (menuView != null) {
            final ActionMenuPresenter presenter = menuView.N;
            overflowShowing = presenter != null && presenter.k();
        } else {
            overflowShowing = false;
        }
        // 108 is the support action bar panel
        if (overflowShowing) {
            host.windowCallback.onPanelClosed(108, menu);
        } else if (host.windowCallback.onPreparePanel(0, null, menu)) {
            host.windowCallback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final void e(final MessageDigest[] digests, final long offset, final int length) {
        ByteBuffer slice;
        // Position and limit are changed on the shared buffer, so concurrent calls must not
        // interleave. The slice taken under the lock keeps its own indices.
        synchronized ((ByteBuffer) this.delegate) {
            final ByteBuffer buffer = (ByteBuffer) this.delegate;
            // The offset must fit in an int, and offset + length must not pass capacity. Offset 4
            // and length 8 cover bytes 4 to 11.
            // The limit is set first: a lower limit left by an earlier call would make position()
            // throw for a start past it.
            final int start = (int) offset;
            buffer.limit(start + length);
            buffer.position(start);
            slice = buffer.slice();
        }
        for (final MessageDigest digest : digests) {
            // update(ByteBuffer) moves the slice to its limit, so it is rewound before each
            // digest. Every digest then sees the same bytes.
            slice.position(0);
            digest.update(slice);
        }
    }

    @Override
    public final AsyncResult then(final Object result) {
        return kotlinx.coroutines.z_2.o(Boolean.TRUE);
    }

    @Override
    public final boolean onPrepareOptionsMenu(final MenuModel menu) {
        final ActionMenuPresenter presenter = (ActionMenuPresenter) this.delegate;
        // The presenter's own root menu is not forwarded. Only other menus reach the callback.
        if (menu == presenter.w) {
            return false;
        }
        // A sub-menu must carry its item
        ((SubMenuModel) menu).item.getClass();

        final PresenterCallback callback = ((ActionMenuPresenter) this.delegate).y;
        return callback != null ? callback.onPrepareOptionsMenu(menu) : false;
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.delegate).countDown();
    }

    public final synchronized void removeRoute(final Route route) {
        ((Set) this.delegate).remove(route);
    }

    public final void writeValue(final Writer writer, final Object value) throws IOException {
        final JsonEncoderConfig config = (JsonEncoderConfig) this.delegate;
        final JsonValueWriter valueWriter = new JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        valueWriter.add(value);
        valueWriter.finish();
        // The writer is flushed but not closed. The caller keeps ownership of it.
        valueWriter.jsonWriter.flush();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, WindowInsetsCompat insets) {
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
        // Layout is requested only when the insets actually changed.
        if (!ObjectsCompat.equals(coordinatorLayout.H, insets)) {
            coordinatorLayout.H = insets;
            final boolean is = insets.getSystemWindowInsetBottom() > 0;
            coordinatorLayout.I = is;
            // Drawing is skipped only when the insets are not positive and there is no background.
            coordinatorLayout.setWillNotDraw(!is && coordinatorLayout.getBackground() == null);
            if (!insets.isConsumed()) {
                final int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                while (i < childCount) {
                    final View child = coordinatorLayout.getChildAt(i);
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        final Object behavior = ((ChildLayoutParams) child.getLayoutParams()).behavior;
                        // A child's behavior gets the insets first. Once one consumes them, the
                        // children after it get none.
                        if (behavior != null) {
                            insets = ((androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior) behavior)
                                    .onApplyWindowInsets(coordinatorLayout, child, insets);
                            if (insets.isConsumed()) {
                                break;
                            }
                        }
                    }
                    ++i;
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public final boolean onMenuItemSelected(final MenuModel menu, final MenuItem item) {
        return false;
    }

    public final void dismiss(final View view) {
        if (view.getParent() != null) {
            // 8 is View.GONE. The view is hidden only while attached, but the callback gets 0
            // either way.
            view.setVisibility(8);
        }
        ((ViewStateCallback) this.delegate).update(0);
    }

    public final void logStartup() {
        final z2_2 log = y3_2.r((Context) this.delegate, null, null).C;
        y3_2.j(log);
        log.H.b("Local AppMeasurementService is starting up");
    }

    public final void logShutdown() {
        final z2_2 log = y3_2.r((Context) this.delegate, null, null).C;
        y3_2.j(log);
        log.H.b("Local AppMeasurementService is shutting down");
    }

    @Override
    public final void onFailure(final Exception ex) {
        final CountDownLatch countDownLatch = (CountDownLatch) this.delegate;
        countDownLatch.countDown();
    }

    public final void onRebind(final Intent intent) {
        if (intent == null) {
            // A null intent is logged and otherwise ignored.
            getLogger().z.b("onRebind called with null intent");
            return;
        }
        final String action = intent.getAction();
        getLogger().H.c(action, "onRebind called. action");
    }

    public final void onUnbind(final Intent intent) {
        if (intent == null) {
            getLogger().z.b("onUnbind called with null intent");
            return;
        }
        final String action = intent.getAction();
        getLogger().H.c(action, "onUnbind called for intent. action");
    }

    public final z2_2 getLogger() {
        final z2_2 log = y3_2.r((Context) this.delegate, null, null).C;
        y3_2.j(log);
        return log;
    }

    @Override
    public final Object zza_2() {
        switch (this.kind) {
            case 12: {
                final g3_2 metadata = (g3_2) this.delegate;
                final Cursor cursor = metadata.a.query(metadata.b, g3_2.h, null, null, null);
                if (cursor == null) {
                    // The empty map is shared and immutable, so callers must not modify it. The
                    // cursor is still closed in finally on every return after it is opened.
                    return Collections.emptyMap();
                }
                try {
                    final int size = cursor.getCount();
                    if (size == 0) {
                        return Collections.emptyMap();
                    }
                    // Small results go into the compact map
                    Map map;
                    if (size <= 256) {
                        map = new CompactMap(size);
                    } else {
                        // With load factor 1.0 and capacity at least size, the table never
                        // resizes. 300 rows get 512 slots.
                        map = new HashMap<>(size, 1.0f);
                    }
                    while (cursor.moveToNext()) {
                        // A repeated key overwrites the earlier row, so the last one wins.
                        map.put(cursor.getString(0), cursor.getString(1));
                    }
                    return map;
                } finally {
                    cursor.close();
                }
            }
            default: {
                final Object result = ((q_2) this.delegate).zza_2();
                return new k1_2((u_2) result);
            }
        }
    }

    @Override
    public final long zza() {
        // This is the size of the sliced region, not of the original buffer.
        return ((ByteBuffer) this.delegate).capacity();
    }
}
