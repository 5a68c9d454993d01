/*
 * A WorkManager worker that takes the game map from GameMapLoader, saves it through
 * GameMapKt.save, logs a debug line and reports success.
 */
package cyou.joiplay.joiplay;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import cyou.joiplay.joiplay.models.GameMapKt;

import cyou.joiplay.joiplay.models.GameMapLoader;

public final class JoiPlay$Companion$GameMapSaveWorker extends Worker {
  public JoiPlay$Companion$GameMapSaveWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  @Override
  public final ListenableWorker.Result doWork() {
    JoiPlay.Companion.getClass();
    GameMapKt.save(GameMapLoader.getGameMap());
    Log.d("JoiPlay", "Saved game map.");
    // Success is returned whenever save returns, and an exception thrown by save leaves doWork
    // without a result.
    return ListenableWorker.Result.success();
  }
}
