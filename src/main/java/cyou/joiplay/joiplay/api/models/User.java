/*
 * Holds one user record and converts it to and from kotlinx.serialization formats in the same way
 * as Review. $serializer defines four required elements, user_id, user_name, user_password and
 * user_key, in field order; deserialize collects them by index into a bit mask and the constructor
 * throws unless all four were seen. serialize writes them back in the same order, and
 * Companion.serializer() hands out the shared serializer.
 */
package cyou.joiplay.joiplay.api.models;

import app.core.SettingsHelpers;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class User {
   /**
    * Element indexes 0 to 3 follow this field order, which the descriptor, childSerializers and
    * both serializer methods rely on.
    */
   public final int userId;
   public final String userName;
   public final String userPassword;
   public final String userKey;
   public static final Companion Companion = new Companion();

   public final int hashCode() {
      // For userId=5 the start value is 155, before the three strings are folded in; userKey is
      // dereferenced directly, so a null userKey throws NullPointerException.
      int hash = this.userId * 31;
      hash = SettingsHelpers.combineHash(this.userName, hash, 31);
      hash = SettingsHelpers.combineHash(this.userPassword, hash, 31);
      return this.userKey.hashCode() + hash;
   }

   public final String toString() {
      // Prints every field in declaration order under its wire name, e.g. User(user_id=5,
      // user_name=..., user_password=..., user_key=...).
      return SettingsHelpers.appendStringAndChar(new StringBuilder("User(user_id=").append(this.userId).append(", user_name=").append(this.userName).append(", user_password=").append(this.userPassword).append(", user_key="), this.userKey, ')');
   }

   /**
    * Checks userId first, then the three strings with null-safe Intrinsics.areEqual; all four must
    * match, in step with hashCode.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof User)) {
         return false;
      } else {
         User user = (User)other;
         if (this.userId != user.userId) {
            return false;
         } else if (!Intrinsics.areEqual(this.userName, user.userName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userPassword, user.userPassword)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.userKey, user.userKey);
         }
      }
   }

   /**
    * Bit i of seenMask marks element i as decoded and 15 covers bits 0 to 3; if user_key is absent
    * the mask is 7, so the missing-field exception is raised.
    */
   public User(int seenMask, int userId, String userName, String userPassword, String userKey) {
      // All four properties are required
      if (15 != (seenMask & 15)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 15, User.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.userId = userId;
      this.userName = userName;
      this.userPassword = userPassword;
      this.userKey = userKey;
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE;
      private static final PluginGeneratedSerialDescriptor descriptor;

      public KSerializer[] childSerializers() {
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         // One Int then three String serializers, matching element indexes 0 to 3.
         return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer};
      }

      public User deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder structure = decoder.beginStructure(descriptor);
         // The return value is ignored, so the index loop below always runs and elements may come
         // in any order.
         structure.decodeSequentially();
         int seenMask = 0;
         boolean reading = true;
         int userId = 0;
         String userName = null;
         String userPassword = null;
         String userKey = null;

         while(reading) {
            int index = structure.decodeElementIndex(descriptor);
            // The nested checks map -1 to the end of input and 0 to 3 to the four fields; any
            // other index throws UnknownFieldException, and a repeated element overwrites the
            // earlier value.
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           throw new UnknownFieldException(index);
                        }

                        userKey = structure.decodeStringElement(descriptor, 3);
                        seenMask |= 8;
                     } else {
                        userPassword = structure.decodeStringElement(descriptor, 2);
                        seenMask |= 4;
                     }
                  } else {
                     userName = structure.decodeStringElement(descriptor, 1);
                     seenMask |= 2;
                  }
               } else {
                  userId = structure.decodeIntElement(descriptor, 0);
                  seenMask |= 1;
               }
            } else {
               reading = false;
            }
         }

         // Closes the structure first; the constructor then enforces that all four bits are set.
         structure.endStructure(descriptor);
         return new User(seenMask, userId, userName, userPassword, userKey);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      /**
       * Writes all four elements unconditionally in index order.
       */
      public void serialize(Encoder encoder, User value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder structure = encoder.beginStructure(descriptor);
         CompositeEncoder writer = structure;
         writer.encodeIntElement(descriptor, 0, value.userId);
         writer.encodeStringElement(descriptor, 1, value.userName);
         writer.encodeStringElement(descriptor, 2, value.userPassword);
         writer.encodeStringElement(descriptor, 3, value.userKey);
         structure.endStructure(descriptor);
      }

      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      /**
       * Bridge for the untyped interface; a non-User value fails the cast.
       */
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, (User)value);
      }

      private $serializer() {
      }

      static {
         // INSTANCE is set before the descriptor is built because the descriptor takes the
         // serializer and the User constructor reads the descriptor through INSTANCE.
         User.$serializer serializer = new User.$serializer();
         INSTANCE = serializer;
         // Serial name is the qualified class name with 4 elements, each flagged false as
         // required, matching the mask 15.
         PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("cyou.joiplay.joiplay.api.models.User", serializer, 4);
         generated.addElement("user_id", false);
         generated.addElement("user_name", false);
         generated.addElement("user_password", false);
         generated.addElement("user_key", false);
         descriptor = generated;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         // Always returns the same serializer singleton.
         return User.$serializer.INSTANCE;
      }
   }
}
