package cyou.joiplay.joiplay;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.o0_2;
import androidx.lifecycle.w_2;

import com.google.android.play.core.assetpacks.h0_2;

import cyou.joiplay.commons.models.Settings;
import cyou.joiplay.joiplay.file.JoiFile;
import cyou.joiplay.joiplay.joidec.JoiDec;
import cyou.joiplay.joiplay.models.GameMap;
import cyou.joiplay.joiplay.utilities.AppConstants;

import state.GameMapLoader;

import i3.b_2;

import java.io.File;

import kotlin.coroutines.f_2;
import kotlin.reflect.x_2;

import kotlinx.coroutines.e1_2;
import kotlinx.coroutines.f0_2;
import kotlinx.coroutines.internal.d_2;
import kotlinx.coroutines.internal.s_2;
import kotlinx.coroutines.l1_2;
import kotlinx.coroutines.scheduling.e_2;

import okhttp3.d0_2;
import okhttp3.e0_2;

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
  public static AppConstants appUtils;
  public static JoiFile fileHelper;
  public static Integer sessionId;
  public static l1_2 applicationJob;
  public static d_2 applicationScope;
  public static final e0_2 httpClient = new e0_2(new d0_2());
  public static final GameMapLoader Companion = new GameMapLoader();

  public JoiPlay() {
    // application-wide coroutine scope on the main dispatcher
    applicationJob = new l1_2(null);
    e_2 defaultDispatcher = f0_2.a;
    e1_2 mainDispatcher = s_2.a;
    applicationScope = x_2.a(f_2.a(mainDispatcher, applicationJob));
    // The native library is loaded when the Application object is constructed, before
    // attachBaseContext and onCreate. A failed load throws UnsatisfiedLinkError and stops app
    // startup.
    System.loadLibrary("joiplay");
  }

  @Override
  public final void attachBaseContext(Context base) {
    h0_2.j(base, "base");

    super.attachBaseContext(base);

    q4.a_2.c(this, false);
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    // observe the process lifecycle to track foreground state
    androidx.lifecycle.e_2 lifecycleObserver = new JoiLifecycleObserver();
    o0_2.C.z.a(lifecycleObserver);

    // Set appContext
    appContext = this.getApplicationContext();
    GameMapLoader companion = Companion;
    // getExternalFilesDir returns null when shared storage is not available, so externalFilesDir
    // can be null.
    File externalFilesDir2 = getExternalFilesDir("");
    companion.getClass();
    externalFilesDir = externalFilesDir2;

    getSharedPreferences("Configuration", 0);

    // register activity lifecycle callbacks
    int[] screenSizes = k_2.a;
    b_2 logger = new b_2();
    l_2 walkLogcat = new l_2(logger);
    j_2 activityCallbacks = new j_2(walkLogcat);
    registerActivityLifecycleCallbacks(activityCallbacks);

    // init JoiDec
    JoiDec.INSTANCE.init();
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();
  }

  /**
   * Sets isInForeground to true after the h and a callbacks and to false after e and f. The c and
   * b callbacks leave it unchanged.
   */
  public static final class JoiLifecycleObserver implements androidx.lifecycle.e_2 {
    @Override
    public final void e(w_2 owner) {
      isInForeground = false;
    }

    @Override
    public final void f(w_2 owner) {
      isInForeground = false;
    }

    @Override
    public final void h(w_2 owner) {
      h0_2.j(owner, "owner");
      JoiPlay.isInForeground = true;
    }

    @Override
    public final void c(w_2 owner) {
      h0_2.j(owner, "owner");
    }

    @Override
    public final void a(w_2 owner) {
      h0_2.j(owner, "owner");
      JoiPlay.isInForeground = true;
    }

    @Override
    public final void b(w_2 owner) {
    }
  }
}
