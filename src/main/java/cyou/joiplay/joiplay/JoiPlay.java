package cyou.joiplay.joiplay;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.commons.models.Settings;
import cyou.joiplay.joiplay.file.JoiFile;
import cyou.joiplay.joiplay.joidec.JoiDec;
import cyou.joiplay.joiplay.models.GameMap;
import cyou.joiplay.joiplay.models.GameMapLoader;
import cyou.joiplay.joiplay.models.SettingsFactory;
import cyou.joiplay.joiplay.utilities.AppConstants;


import i3.b_2;

import java.io.File;


import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import okhttp3.OkHttpClient;

import r3.j_2;
import r3.k_2;
import r3.l_2;

/**
 * Process-wide state lives in static fields. They are assigned in the constructor and onCreate, so
 * they are null or unset until onCreate has run.
 */
public final class JoiPlay extends Application {
  public static Context appContext;
  public static File externalFilesDir;
  /**
   * Starts false and is changed only by JoiLifecycleObserver.
   */
  public static boolean isInForeground = false;
  public static boolean isInitialized;
  public static GameMap gameMap;
  public static Settings settings;
  public static AppConstants appConstants;
  public static JoiFile fileHelper;
  public static Integer sessionId;
  /** Preferred column count of the game grid; null lets the grid fit columns to the cell size. */
  public static Integer listItemStyle;
  /** Touched at start; nothing in the app reads them yet. */
  public static Object plugins;
  public static Object translations;
  public static Job applicationJob;
  public static CoroutineScope applicationScope;
  public static final OkHttpClient httpClient = new OkHttpClient();
  public static final GameMapLoader Companion = new GameMapLoader();

  public JoiPlay() {
    // application-wide coroutine scope on the main dispatcher
    applicationJob = JobKt.Job(null);
    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
    MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    applicationScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(mainDispatcher.plus(applicationJob));
  }

  @Override
  public final void attachBaseContext(Context base) {
    Intrinsics.checkNotNullParameter(base, "base");

    super.attachBaseContext(base);

    q4.a_2.c(this, false);
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    // observe the process lifecycle to track foreground state
    DefaultLifecycleObserver lifecycleObserver = new JoiLifecycleObserver();
    ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

    // Set appContext
    appContext = this.getApplicationContext();
    // getExternalFilesDir returns null when shared storage is not available, so externalFilesDir
    // can be null.
    externalFilesDir = getExternalFilesDir("");

    getSharedPreferences("Configuration", 0);

    // register activity lifecycle callbacks
    int[] dynamicColorAttributes = k_2.a;
    b_2 dynamicColorOptions = new b_2();
    l_2 colorOptions = new l_2(dynamicColorOptions);
    j_2 activityCallbacks = new j_2(colorOptions);
    registerActivityLifecycleCallbacks(activityCallbacks);

    // init JoiDec
    JoiDec.INSTANCE.init();

    // load the settings and the game map; the intro state is read by SplashActivity, and
    // MainActivity creates the file helper
    settings = SettingsFactory.INSTANCE.load();
    appConstants = new AppConstants();
    gameMap = GameMapLoader.load();
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();
  }

  /**
   * Sets isInForeground to true on start and resume and to false on pause and stop. Create and
   * destroy leave it unchanged.
   */
  public static final class JoiLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onPause(LifecycleOwner owner) {
      isInForeground = false;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
      isInForeground = false;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      JoiPlay.isInForeground = true;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
      Intrinsics.checkNotNullParameter(owner, "owner");
      JoiPlay.isInForeground = true;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
  }
}
