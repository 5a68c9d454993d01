/*
 * Wraps a Kotlin one-argument callback as a Consumer so the parallel folder copiers can pass it to
 * Stream.forEach; each accepted element goes straight to the callback.
 */
package cyou.joiplay.joiplay.file;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

/**
 * Adapts a Kotlin Function1 to java.util.function.Consumer so it can be passed to Stream.forEach.
 */
public final class ConsumerAdapter implements Consumer {
   public final int kind;
   public final Function1 callback;

   public void accept(Object value) {
      Function1 target;
      // Both branches run the same check and invoke, so kind does not change the outcome; a null
      // callback fails the check before anything runs.
      switch(this.kind) {
      case 0:
         target = this.callback;
         Intrinsics.checkNotNullParameter(target, "$tmp0");
         target.invoke(value);
         break;
      default:
         target = this.callback;
         Intrinsics.checkNotNullParameter(target, "$tmp0");
         target.invoke(value);
      }

   }

   public ConsumerAdapter(int kind, Function1 callback) {
      this.kind = kind;
      this.callback = callback;
   }
}
