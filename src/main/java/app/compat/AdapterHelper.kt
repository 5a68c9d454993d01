/*
 * Wraps one delegate object and casts it, on each call, to the type that method needs, so the
 * constructor or caller decides which methods can be used. A ConcurrentHashMap delegate serves the
 * font-family path, a Toolbar serves the menu callbacks, a y3_2 serves the parameter save and
 * expiry checks, and the other methods each expect their own delegate type. Font loading goes from
 * createFromFamilyEntry or createFromFontInfo through the companion findBestMatch scoring into the
 * temp-file Typeface builders. Calling a method whose cast does not fit the delegate throws
 * ClassCastException. The helper holds no state besides the delegate.
 */
package app.compat

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController

import toolbar.ToolbarView as Toolbar
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.h0_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.measurement.internal.a6_2
import com.google.android.gms.measurement.internal.l3_2
import com.google.android.gms.measurement.internal.p2_2
import com.google.android.gms.measurement.internal.u4_2
import com.google.android.gms.measurement.internal.x3_2
import com.google.android.gms.measurement.internal.y3_2

import common.ProviderFontExtractor
import crashsettings.CrashSettingsProvider
import fontprovider.ProviderFont
import fontresources.FontFamilyEntry
import fontresources.FontFileEntry
import graphics.FontFileStyleExtractor
import graphics.StyleExtractor
import graphics.TypefaceCache
import insets.InsetsAwareLayout
import measurement.EventListener
import menu.MenuModel as AppMenu
import menu.MenuCallback
import settings.AppSettingsData
import settings.CrashSettings
import settings.FeaturesSettingsData
import settings.SessionSettingsData
import taskrunner.TaskRunners
import tasks.PendingTask
import toolbar.ToolbarMenuHost

import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * AdapterHelper - 兼容性适配器
 * 包装一个委托对象，并按委托对象的类型实现多组回调接口
 */
open class AdapterHelper(
    /** 委托对象 */
    @JvmField val delegate: Any
) : OnMenuItemClickListener, MenuCallback, h0_2, a6_2, OnApplyWindowInsetsListener {

    /**
     * Builds an OkHttp RealConnectionPool on the shared task runner that keeps at most 5 idle
     * connections alive for 5 units of the given TimeUnit.
     */
    constructor(timeUnit: TimeUnit) : this(okhttp3.internal.connection.RealConnectionPool(TaskRunners.shared, 5, 5, timeUnit))

    // 17 时以分钟为单位创建连接池，否则使用字体缓存表
    constructor(type: Int) : this(
        if (type != 17) {
            // Any type other than 17 gives the native-pointer-to-family map that
            // createFromFamilyEntry writes into; only this delegate lets that method finish
            // without a cast failure.
            ConcurrentHashMap<Long, FontFamilyEntry>()
        } else {
            // Type 17 gives the same connection pool as the TimeUnit constructor, with the unit
            // fixed to minutes.
            okhttp3.internal.connection.RealConnectionPool(TaskRunners.shared, 5, 5, TimeUnit.MINUTES)
        }
    )

    /**
     * The delegate class depends on the runtime API level: f0_2 from API 30 up, d0_2 below it.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            androidx.core.view.f0_2(view)
        } else {
            androidx.core.view.d0_2(view)
        }
    )

    /**
     * Same f0_2 type as the API 30 view branch above, built from the controller instead.
     */
    constructor(controller: WindowInsetsController) : this(androidx.core.view.f0_2(controller))

    /**
     * 从字体族创建 Typeface
     * 创建成功后以 native_instance 为键记录对应的字体族
     */
    @Suppress("UNCHECKED_CAST")
    open fun createFromFamilyEntry(
        context: Context,
        familyEntry: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface? {
        // An empty entry array makes findBestMatch return null, so the method returns null before
        // it loads anything.
        val fileEntry = findBestMatch(familyEntry.entries, style, FontFileStyleExtractor(this, 5)) ?: return null

        // 获取字体数据
        val resourceId = fileEntry.resourceId
        // The resource id and file name also form the cache key built below, so they must match
        // what was loaded.
        val fileName = fileEntry.fileName

        // Loading goes through the shared TypefaceCache implementation, which may be this same
        // class's createFromResourcesFontFile.
        val typeface = TypefaceCache.impl.createFromResourcesFontFile(context, resources, resourceId, fileName, style)
        if (typeface != null) {
            // The key is built from resources, id, file name, a fixed 0 and the style, so a
            // different style of the same file gets its own cache entry.
            val key = TypefaceCache.createResourceUid(resources, resourceId, fileName, 0, style)
            TypefaceCache.cache.put(key, typeface)
        }

        // 通过反射读取 native_instance 作为缓存键
        val nativePtr = if (typeface != null) {
            try {
                // Reads the platform's hidden native_instance field so the map can be keyed by the
                // native typeface pointer.
                val declaredField = Typeface::class.java.getDeclaredField("native_instance")
                declaredField.isAccessible = true
                (declaredField.get(typeface) as Number).toLong()
            } catch (e: NoSuchFieldException) {
                // A missing or unreadable field is only logged; the 0 that results skips the map
                // write, and the typeface is still returned.
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            } catch (e: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            }
        } else {
            0L
        }
        // The map write and its cast to ConcurrentHashMap happen only for a non-zero pointer, so a
        // failed load or failed reflection never touches the delegate.
        if (nativePtr != 0L) {
            (delegate as ConcurrentHashMap<Long, FontFamilyEntry>)[nativePtr] = familyEntry
        }
        return typeface
    }

    // Bundle 错误事件处理：仅允许空来源
    override fun b(str: String?, bundle: Bundle?) {
        // Any non-empty source string is rejected; null or "" passes and the bundle is forwarded
        // with origin "auto" and event name "_err" at the current time.
        if (!TextUtils.isEmpty(str)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        (delegate as u4_2).p("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    override fun c(member: AnnotatedMember?): Any? {
        // Forwards straight to the delegate introspector's isTypeId, so the delegate must be a
        // Jackson AnnotationIntrospector.
        return (delegate as com.fasterxml.jackson.databind.AnnotationIntrospector).isTypeId(member)
    }

    // 菜单模式变化回调处理
    @Suppress("UNCHECKED_CAST")
    override fun onMenuModeChange(appMenu: AppMenu) {
        val toolbar = delegate as Toolbar
        // The menu providers are told of the mode change only when the presenter read here is null
        // or its k() returns false.
        val overflowPresenter = toolbar.c.N
        if (overflowPresenter == null || !overflowPresenter.k()) {
            // CopyOnWriteArrayList iteration works on a snapshot, so providers added or removed
            // while this loop runs do not break it.
            val it = (toolbar.d0.b as CopyOnWriteArrayList<menu.MenuProvider>).iterator()
            while (it.hasNext()) {
                (it.next() as androidx.fragment.app.q0_2).a.s(appMenu)
            }
        }
        // The optional l0 listener is told of the change in every case, after the providers.
        toolbar.l0?.onMenuModeChange(appMenu)
    }

    /**
     * 从字体文件数组创建 Typeface
     */
    open fun createFromFontInfo(context: Context, fonts: Array<ProviderFont>, style: Int): Typeface? {
        // An empty array returns null early; this guard is what makes the font!! below non-null,
        // because findBestMatch returns an item for any non-empty array.
        if (fonts.size < 1) {
            return null
        }

        // 使用最佳匹配算法查找合适文件
        val font = findBestInfo(style, fonts)
        // Declared outside try so the finally block can close it whether opening or decoding
        // failed.
        var stream: InputStream? = null
        return try {
            // The chosen font's content URI is opened through the ContentResolver.
            stream = context.contentResolver.openInputStream(font!!.uri)
            createFromInputStream(context, stream)
        } catch (e: IOException) {
            // Only IOException is mapped to null; other exceptions still pass through once the
            // stream is closed.
            null
        } finally {
            // closeQuietly is also reached when openInputStream threw, so stream may still be null
            // here.
            androidx.core.graphics.TypefaceCompatUtil.closeQuietly(stream)
        }
    }

    /**
     * 从输入流创建 Typeface
     * 先写入临时文件，用完即删除
     */
    open fun createFromInputStream(context: Context, inputStream: InputStream?): Typeface? {
        // No temp file means null without reading the stream; the caller still owns and closes the
        // stream.
        val file = androidx.core.graphics.TypefaceCompatUtil.getTempFile(context) ?: return null
        return try {
            if (!androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, inputStream)) {
                // This early return still runs the finally block, so the temp file is deleted on a
                // failed copy too.
                return null
            }
            // Typeface.createFromFile throws RuntimeException for unreadable font data, which the
            // catch below turns into null.
            Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            null
        } finally {
            // The temp file is deleted on every path, after the Typeface has been built from it.
            file.delete()
        }
    }

    /**
     * 从资源文件创建 Typeface
     * 先复制到临时文件，用完即删除
     */
    @Suppress("UNUSED_PARAMETER")
    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        resourceId: Int,
        str: String?,
        style: Int
    ): Typeface? {
        // Same temp-file steps as createFromInputStream, but the bytes come from the raw resource
        // id.
        val file = androidx.core.graphics.TypefaceCompatUtil.getTempFile(context) ?: return null
        return try {
            if (!androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, resources, resourceId)) {
                return null
            }
            // A file that is not valid font data throws RuntimeException here and gives null
            // below.
            Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            null
        } finally {
            // Deleted on every exit, including the early return after a failed copy.
            file.delete()
        }
    }

    /**
     * 从字体文件数组中选择最佳匹配
     */
    open fun findBestInfo(style: Int, fonts: Array<ProviderFont>): ProviderFont? {
        // Scores provider fonts with the same weight and italic rule used for resource font
        // entries.
        return findBestMatch(fonts, style, ProviderFontExtractor(this))
    }

    // 处理未捕获异常：在后台任务中记录崩溃并等待完成
    fun handleUncaughtException(settingsProvider: CrashSettingsProvider, thread: Thread, throwable: Throwable) {
        // Synchronizing on the controller makes crashes that arrive together from several threads
        // get handled one at a time.
        val controller = delegate as com.google.firebase.crashlytics.internal.common.CrashlyticsController
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG, so the message is built and logged only when debug logging is
            // on for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            // The crash handling work is wrapped in a g_2 holding the controller, the time of the
            // crash, the throwable, the thread and the settings provider, and is handed to the
            // controller's d.i, which returns the task to wait on.
            val task: PendingTask = controller.d.i(
                com.google.firebase.crashlytics.internal.common.g_2(
                    controller, currentTimeMillis, throwable, thread, settingsProvider
                )
            )
            try {
                // Blocks this thread, even the main thread, until the task ends, so the crash is
                // handled before the thread goes on to terminate.
                com.google.firebase.crashlytics.internal.common.Utils.awaitEvenIfOnMainThread(task)
            } catch (e: Exception) {
                // Failures while waiting are logged and not rethrown, so the handler itself never
                // adds a second exception.
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    // 窗口边衬区变化时更新目标视图
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the left, top and right system window insets are copied; the bottom inset is not
        // read.
        val target = delegate as InsetsAwareLayout
        target.insetLeft = windowInsets.systemWindowInsetLeft
        target.insetTop = windowInsets.systemWindowInsetTop
        target.insetRight = windowInsets.systemWindowInsetRight
        // Runs after all three fields are set, so the layout sees one consistent set of values.
        target.updateInsets()
        // The same insets object is returned, so nothing is consumed here.
        return windowInsets
    }

    // 菜单项点击回调处理逻辑
    override fun onMenuItemSelected(appMenu: AppMenu, menuItem: MenuItem): Boolean {
        val toolbar = delegate as Toolbar
        // Gives true only when l0 is set and returns true; a missing listener reports the item as
        // not handled.
        return toolbar.l0?.onMenuItemSelected(appMenu, menuItem) == true
    }

    // 解析设置 JSON；settings_version 为 3 时使用新格式
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): CrashSettings {
        // settings_version is required: getInt throws JSONException when it is absent; version 3
        // builds the h_2 with 22, any other version with 21.
        val parser = if (json.getInt("settings_version") != 3) {
            com.google.android.play.core.internal.h_2(21, 0)
        } else {
            com.google.android.play.core.internal.h_2(22, 0)
        }
        // The 21 branch reads a session object; the other branch reads a fabric object and uses
        // fixed session values.
        val result: CrashSettings = when (parser.c) {
            21 -> {
                json.optInt("settings_version", 0)
                // cache_duration defaults to 3600 seconds when absent.
                val cacheDuration = json.optInt("cache_duration", 3600)
                val app = json.getJSONObject("app")
                // These getString calls keep no result; they make the parse throw JSONException
                // when any of these app keys is missing.
                app.getString("status")
                app.getString("url")
                app.getString("reports_url")
                app.getString("ndk_reports_url")
                app.optBoolean("update_required", false)
                val appData = AppSettingsData(0)
                // A missing session object throws; a missing max_custom_exception_events gives 8.
                val maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
                val sessionSettings = SessionSettingsData(maxEvents, 4)
                val features = json.getJSONObject("features")
                val collectReports = features.optBoolean("collect_reports", true)
                val collectAnrs = features.optBoolean("collect_anrs", false)
                val featureFlags = FeaturesSettingsData(1, collectReports, collectAnrs)
                val duration = cacheDuration.toLong()
                // An explicit expires_at wins; otherwise, for example, cache_duration 60 gives the
                // current time plus 60 * 1000 = 60000 ms.
                val expiresAt = if (json.has("expires_at")) {
                    json.optLong("expires_at")
                } else {
                    duration * 1000L + System.currentTimeMillis()
                }
                CrashSettings(expiresAt, appData, sessionSettings, featureFlags)
            }
            else -> {
                json.optInt("settings_version", 0)
                val cacheDuration = json.optInt("cache_duration", 3600)
                // This layout needs both a fabric and an app object; either one missing throws
                // JSONException.
                val fabric = json.getJSONObject("fabric")
                val app = json.getJSONObject("app")
                // Only the exact status "new" counts as new.
                val isNew = "new" == app.getString("status")
                val bundleId = fabric.getString("bundle_id")
                fabric.getString("org_id")
                if (!isNew) {
                    String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", bundleId)
                }
                val locale = Locale.US
                String.format(
                    locale,
                    "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
                    bundleId
                )
                String.format(
                    locale,
                    "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps",
                    bundleId
                )
                app.optBoolean("update_required", false)
                app.optInt("report_upload_variant", 0)
                app.optInt("native_report_upload_variant", 0)
                val appData = AppSettingsData()
                // This format does not read the session object; it always uses 8 and 4.
                val sessionSettings = SessionSettingsData(8, 4)
                val features = json.getJSONObject("features")
                val collectReports = features.optBoolean("collect_reports", true)
                val collectAnrs = features.optBoolean("collect_anrs", false)
                val featureFlags = FeaturesSettingsData(1, collectReports, collectAnrs)
                val duration = cacheDuration.toLong()
                // Same expiry rule as the other branch: expires_at if present, else now plus
                // cache_duration seconds in milliseconds.
                val expiresAt = if (json.has("expires_at")) {
                    json.optLong("expires_at")
                } else {
                    duration * 1000L + System.currentTimeMillis()
                }
                CrashSettings(expiresAt, appData, sessionSettings, featureFlags)
            }
        }
        return result
    }

    // 监听器注册逻辑：已注册则忽略，调用线程失败时改由后台线程重试
    fun registerEventListener(listener: EventListener) {
        val measurement = delegate as f1_2
        // The duplicate check and the add both run under the list's lock, so two threads cannot
        // register the same listener twice.
        val wrapper = synchronized(measurement.c) {
            for (i in 0 until measurement.c.size) {
                // Listeners are matched by equals against the first element of each stored pair.
                if (listener == (measurement.c[i] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    // This return leaves the whole method, not just the lock block, so a listener
                    // that is already stored is neither wrapped nor registered again.
                    return
                }
            }
            val created = com.google.android.gms.internal.measurement.b1_2(listener)
            measurement.c.add(Pair(listener, created))
            created
        }
        // With a non-null f, registration is tried on the calling thread first; success returns at
        // once.
        if (measurement.f != null) {
            try {
                measurement.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                // The listed exception types are logged and fall through to the b call below; any
                // other exception is rethrown to the caller.
                when (e) {
                    is RemoteException,
                    is BadParcelableException,
                    is IllegalArgumentException,
                    is IllegalStateException,
                    is NetworkOnMainThreadException,
                    is NullPointerException,
                    is SecurityException,
                    is UnsupportedOperationException ->
                        Log.w(
                            "FA",
                            "Failed to register event listener on calling thread. Trying again on the dynamite thread."
                        )
                    else -> throw e
                }
            }
        }
        // Reached when f is null or the direct call failed with a listed exception; the wrapper is
        // passed in an r0_2 with flag 1.
        measurement.b(com.google.android.gms.internal.measurement.r0_2(measurement, wrapper, 1))
    }

    // 将 Bundle 参数编码为 URI 字符串并连同保存时间一起存储
    fun saveParameters(origin: String, bundle: Bundle) {
        val service = delegate as y3_2
        val scheduler: x3_2 = service.D
        y3_2.j(scheduler)
        scheduler.k()
        // Nothing is stored when service.f() returns true.
        if (!service.f()) {
            // An empty bundle gives null, which the isEmpty check below treats as nothing to save.
            val encoded: String? = if (bundle.isEmpty) {
                null
            } else {
                // An empty origin becomes "auto", so origin "" with a bundle holding a = "1"
                // encodes as "auto?a=1".
                val path = if (origin.isEmpty()) "auto" else origin
                val builder = Uri.Builder()
                builder.path(path)
                for (key in bundle.keySet()) {
                    // Values are read with getString, so each bundle value is read as a string.
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                builder.build().toString()
            }
            if (!TextUtils.isEmpty(encoded)) {
                val storage: l3_2 = service.B
                y3_2.h(storage)
                // The encoded string is written through N.b, then the current time through O.b on
                // the same storage.
                storage.N.b(encoded)
                val timeStorage: l3_2 = service.B
                y3_2.h(timeStorage)
                val currentTimeMillis = System.currentTimeMillis()
                timeStorage.O.b(currentTimeMillis)
            }
        }
    }

    // 菜单点击事件分发
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return (delegate as ToolbarMenuHost).windowCallback.onMenuItemSelected(0, menuItem)
    }

    fun hasSavedParameters(): Boolean {
        val storage: l3_2 = (delegate as y3_2).B
        y3_2.h(storage)
        // Saved parameters count as present only when O.a() returns a value greater than 0.
        return storage.O.a() > 0L
    }

    // 已保存的参数是否超过配置的有效期
    fun areSavedParametersExpired(): Boolean {
        // Without saved parameters the answer is false, so expiry is never reported for data that
        // was not saved.
        if (!hasSavedParameters()) {
            return false
        }
        val service = delegate as y3_2
        val currentTimeMillis = System.currentTimeMillis()
        val storage: l3_2 = service.B
        y3_2.h(storage)
        // Expired when the age is above the configured limit: with a stored 1000 ms and a current
        // 5000 ms, an age of 4000 is compared to A.q(null, p2_2.R).
        return currentTimeMillis - storage.O.a() > service.A.q(null, p2_2.R)
    }

    /**
     * Holds the scoring shared by the resource and provider font paths.
     */
    companion object {
        /**
         * 最佳字体匹配算法
         *
         * 1. targetWeight: bit0 为 0 时 400，否则 700
         * 2. targetItalic: bit1 标志
         * 3. score = italicPenalty + 2 * |weight - targetWeight|
         * 4. 选择 score 最小的
         */
        @JvmStatic
        fun <T> findBestMatch(
            items: Array<T>,
            fontMask: Int, // bitmask encoding weight/italic
            extractor: StyleExtractor<T>
        ): T? {
            // Bit 0 of the mask picks the target weight: mask 3 gives weight 700 with italic
            // wanted, mask 0 gives weight 400 upright.
            val targetWeight = if ((fontMask and 1) == 0) 400 else 700
            val targetItalic = (fontMask and 2) != 0

            // Stays null only for an empty array, which is the null that callers check for.
            var winner: T? = null
            var minScore = Int.MAX_VALUE

            for (item in items) {
                val itemWeight = extractor.getWeight(item)
                val itemItalic = extractor.isItalic(item)

                // A wrong italic costs 1 point and each weight unit costs 2, so weight always
                // outweighs italic: for mask 3, upright 700 scores 1 and italic 600 scores 200.
                val italicPenalty = if (itemItalic == targetItalic) 0 else 1
                val score = italicPenalty + 2 * Math.abs(itemWeight - targetWeight)

                // The strict comparison keeps the earlier item on a tie, so array order breaks
                // equal scores.
                if (winner == null || minScore > score) {
                    winner = item
                    minScore = score
                }
            }

            return winner
        }
    }
}
