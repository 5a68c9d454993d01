/*
 * A screen showing an available update passed in by intent. onCreate applies the theme, binds five
 * views and makes cancel open MainActivity. Only for an action starting with JoiPlay.Update.ACTION
 * does it decode the "update" JSON extra into UpdateService.Update, then fill the icon, message
 * and changelog and arm the download button. A missing, blank or undecodable extra returns early,
 * which leaves the layout's defaults and a download button with no listener.
 */
package cyou.joiplay.joiplay.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.math.MathKt;

import androidx.appcompat.app.AppCompatActivity;

import cyou.joiplay.commons.theme.ThemeManager;

import coil.request.CachePolicy;
import coil.size.Scale;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.JoiPlay;
import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.services.UpdateService;

import cyou.joiplay.joiplay.models.GameMapLoader;

import java.lang.reflect.Field;

import kotlin.text.StringsKt;

public final class UpdateActivity extends AppCompatActivity {
  public static final int requestCode;
  public ImageView iconImageView;
  public MaterialTextView messageTextView;
  public MaterialTextView changelogTextView;
  public MaterialButton cancelButton;
  public MaterialButton downloadButton;

  static {
    requestCode = 0;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate so it is in place when the window and views are
    // built.
    ThemeManager.applyTheme(this, GameMapLoader.getSettings().getThemeConfig());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update);

    View findViewById = findViewById(R.id.update_activity_icon_imageview);
    Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
    iconImageView = (ImageView) findViewById;
    View findViewById2 = findViewById(R.id.update_activity_message_textview);
    Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
    messageTextView = (MaterialTextView) findViewById2;
    View viewById2 = findViewById(R.id.update_activity_changelog_content_textview);
    Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
    changelogTextView = (MaterialTextView) viewById2;
    View findViewById3 = findViewById(R.id.update_activity_cancel_button);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
    cancelButton = (MaterialButton) findViewById3;
    View findViewById4 = findViewById(R.id.update_activity_download_button);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
    downloadButton = (MaterialButton) findViewById4;

    View materialButton = cancelButton;
    if (materialButton == null) {
      Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
      throw null;
    }
    // Id 2 falls into ActivityClickListener's default branch, which starts MainActivity without
    // finishing this screen.
    materialButton.setOnClickListener(new ActivityClickListener(this, 2));

    Intent intent = getIntent();
    // The action is matched by prefix and case-sensitively, so any action beginning with
    // JoiPlay.Update.ACTION qualifies. A null intent or action skips all update content.
    boolean isUpdateAction = intent != null && intent.getAction() != null && StringsKt.startsWith(intent.getAction(), "JoiPlay.Update.ACTION", false);

    if (isUpdateAction) {
      String stringExtra = getIntent().getStringExtra("update");
      // Null and whitespace-only extras return here, before any JSON parsing.
      boolean isNullOrBlank = stringExtra == null || StringsKt.isBlank(stringExtra);

      if (isNullOrBlank) {
        return;
      }
      UpdateService.Update updateInfo;
      try {
        kotlinx.serialization.json.Json jsonSerde = kotlinx.serialization.json.Json.Default;
        // The nullable serializer turns the JSON literal null into null. A parse or shape error is
        // logged and also becomes null, so both cases end at the return below.
        updateInfo = (UpdateService.Update) jsonSerde.decodeFromString(kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(UpdateService.Update.Companion.serializer()), stringExtra);
      } catch (Exception e) {
        Log.d("UpdateActivity", Log.getStackTraceString(e));
        updateInfo = null;
      }

      if (updateInfo == null) {
        return;
      }
      String changeLog = updateInfo.changelog;
      Log.d("UpdateActivity", "ChangeLog " + changeLog);

      ImageView imageView = iconImageView;
      if (imageView != null) {
        Uri iconUri = Uri.parse("file:///android_asset/icon/" + updateInfo.id + ".png");

        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fun ImageView.load(\n    \u2026ri, imageLoader, builder)");
        coil.ImageLoader imgLoader = coil.Coil.imageLoader(context);
        Context context2 = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context2);
        builder.data(iconUri);
        builder.target(imageView);
        builder.memoryCachePolicy(CachePolicy.DISABLED);
        // With both caches off, each time the screen opens the asset is read again and no earlier
        // image is reused.
        builder.diskCachePolicy(CachePolicy.DISABLED);
        builder.scale(Scale.FILL);
        builder.transition(coil.transition.Transition.NONE);
        builder.error(R.drawable.icon);
        coil.transform.Transformation[] transformations = new coil.transform.Transformation[1];
        int i = 0;
        try {
          // The corner radius i is read reflectively from R.dimen._8sdp. If the field is missing
          // or the lookup throws, i stays 0.
          Field declaredField = R.dimen.class.getDeclaredField("_8sdp");
          // getInt ignores its object argument for a static field, and the int it returns is a
          // dimension resource id. That dimension in pixels is rounded: 20.6 px gives a radius of
          // 21. A null appContext makes checkNotNull throw, the catch handles it, and the radius
          // stays 0.
          int value = declaredField.getInt(declaredField);
          Context context3 = JoiPlay.appContext;
          Intrinsics.checkNotNull(context3);
          i = MathKt.roundToInt(context3.getResources().getDimension(value));
        } catch (Exception ignored) {
        }

        transformations[0] = new coil.transform.RoundedCornersTransformation(i);
        builder.transformations(transformations);
        // enqueue loads in the background, so the texts below are set before the icon appears.
        imgLoader.enqueue(builder.build());
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("iconImageView");
        throw null;
      }
      TextView messageText = messageTextView;
      if (messageText == null) {
        Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
        throw null;
      }
      // The message string gets the update's name and version as its two format arguments.
      messageText.setText(getResources().getString(R.string.app_update_message, updateInfo.name, updateInfo.version));
      TextView textView = changelogTextView;
      if (textView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("changelogTextView");
        throw null;
      }
      textView.setText(changeLog);
      View downloadButton2 = downloadButton;
      if (downloadButton2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("downloadButton");
        throw null;
      }
      // This listener is attached only after a successful decode, so the update it holds is never
      // null.
      downloadButton2.setOnClickListener(new UpdateClickListener(updateInfo, this));
    }
  }
}
