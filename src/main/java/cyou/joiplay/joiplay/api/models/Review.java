/*
 * Holds one game review record and converts it to and from kotlinx.serialization formats. The
 * nested $serializer singleton builds a descriptor of eight required elements, review_id through
 * time, in field order. deserialize reads elements by index, sets one bit per element in a mask,
 * and hands the values and mask to the constructor, which rejects any record missing an element.
 * serialize writes the same eight elements in the same index order, and Companion.serializer() is
 * what callers pass to a format. equals, hashCode and toString all cover every field.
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
public final class Review {
   /**
    * Element indexes 0 to 7 follow this field order, and the descriptor, childSerializers,
    * deserialize and serialize all depend on it, so reordering fields means changing all four
    * together.
    */
   public final int reviewId;
   public final int userId;
   public final int gameId;
   public final String gameRating;
   public final String gameReview;
   public final String compatibilityRating;
   public final String compatibilityReview;
   public final String time;
   public static final Companion Companion = new Companion();

   public final int hashCode() {
      // The three ints are folded first with multiplier 31; for reviewId=1, userId=2, gameId=3
      // this gives ((1*31+2)*31+3)*31 = 31806 before the strings are mixed in.
      int hash = ((this.reviewId * 31 + this.userId) * 31 + this.gameId) * 31;
      hash = SettingsHelpers.combineHash(this.gameRating, hash, 31);
      hash = SettingsHelpers.combineHash(this.gameReview, hash, 31);
      hash = SettingsHelpers.combineHash(this.compatibilityRating, hash, 31);
      hash = SettingsHelpers.combineHash(this.compatibilityReview, hash, 31);
      // time is dereferenced directly rather than passed to combineHash, so a Review whose time is
      // null throws NullPointerException here.
      return this.time.hashCode() + hash;
   }

   public final String toString() {
      // Output looks like Review(review_id=1, user_id=2, ..., time=...), using the wire names
      // rather than the Java field names; the helper receives the builder, time and the closing
      // ')'.
      return SettingsHelpers.appendStringAndChar(new StringBuilder("Review(review_id=").append(this.reviewId).append(", user_id=").append(this.userId).append(", game_id=").append(this.gameId).append(", game_rating=").append(this.gameRating).append(", game_review=").append(this.gameReview).append(", compatibility_rating=").append(this.compatibilityRating).append(", compatibility_review=").append(this.compatibilityReview).append(", time="), this.time, ')');
   }

   /**
    * Compares the ints first so most mismatches end early, then the strings with
    * Intrinsics.areEqual, which treats two nulls as equal; all eight fields must match, in step
    * with hashCode.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Review)) {
         return false;
      } else {
         Review review = (Review)other;
         if (this.reviewId != review.reviewId) {
            return false;
         } else if (this.userId != review.userId) {
            return false;
         } else if (this.gameId != review.gameId) {
            return false;
         } else if (!Intrinsics.areEqual(this.gameRating, review.gameRating)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gameReview, review.gameReview)) {
            return false;
         } else if (!Intrinsics.areEqual(this.compatibilityRating, review.compatibilityRating)) {
            return false;
         } else if (!Intrinsics.areEqual(this.compatibilityReview, review.compatibilityReview)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.time, review.time);
         }
      }
   }

   /**
    * Bit i of seenMask is set when element i was decoded, and 255 covers bits 0 to 7. If time is
    * absent the mask is 127, 127 & 255 is not 255, and the missing-field exception is raised with
    * the descriptor; bits above 255 are masked away and ignored.
    */
   public Review(int seenMask, int reviewId, int userId, int gameId, String gameRating, String gameReview, String compatibilityRating, String compatibilityReview, String time) {
      // All eight properties are required
      if (255 != (seenMask & 255)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 255, Review.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.reviewId = reviewId;
      this.userId = userId;
      this.gameId = gameId;
      this.gameRating = gameRating;
      this.gameReview = gameReview;
      this.compatibilityRating = compatibilityRating;
      this.compatibilityReview = compatibilityReview;
      this.time = time;
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE;
      private static final PluginGeneratedSerialDescriptor descriptor;

      /**
       * Three Int serializers then five String serializers, matching element indexes 0 to 7 in the
       * descriptor.
       */
      public KSerializer[] childSerializers() {
         IntSerializer intSerializer = IntSerializer.INSTANCE;
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         return new KSerializer[]{intSerializer, intSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
      }

      public Review deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder structure = decoder.beginStructure(descriptor);
         // The return value of decodeSequentially is not used, so decoding always goes through the
         // index loop below and elements may arrive in any order.
         structure.decodeSequentially();
         boolean reading = true;
         int seenMask = 0;
         int reviewId = 0;
         int userId = 0;
         int gameId = 0;
         String gameRating = null;
         String gameReview = null;
         String compatibilityRating = null;
         String compatibilityReview = null;
         String time = null;

         while(reading) {
            // -1 ends the loop; an element seen twice is simply overwritten and its bit stays set.
            int index = structure.decodeElementIndex(descriptor);
            switch(index) {
            case -1:
               reading = false;
               break;
            case 0:
               reviewId = structure.decodeIntElement(descriptor, 0);
               seenMask |= 1;
               break;
            case 1:
               userId = structure.decodeIntElement(descriptor, 1);
               seenMask |= 2;
               break;
            case 2:
               gameId = structure.decodeIntElement(descriptor, 2);
               seenMask |= 4;
               break;
            case 3:
               gameRating = structure.decodeStringElement(descriptor, 3);
               seenMask |= 8;
               break;
            case 4:
               gameReview = structure.decodeStringElement(descriptor, 4);
               seenMask |= 16;
               break;
            case 5:
               compatibilityRating = structure.decodeStringElement(descriptor, 5);
               seenMask |= 32;
               break;
            case 6:
               compatibilityReview = structure.decodeStringElement(descriptor, 6);
               seenMask |= 64;
               break;
            case 7:
               time = structure.decodeStringElement(descriptor, 7);
               seenMask |= 128;
               break;
            // An index outside 0 to 7 aborts decoding at once, before the mask is checked.
            default:
               throw new UnknownFieldException(index);
            }
         }

         // The structure is closed before the object is built, so a missing element is reported by
         // the constructor only after endStructure has run.
         structure.endStructure(descriptor);
         return new Review(seenMask, reviewId, userId, gameId, gameRating, gameReview, compatibilityRating, compatibilityReview, time);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      /**
       * Writes every element unconditionally and in index order; none are skipped even if they
       * hold default-looking values.
       */
      public void serialize(Encoder encoder, Review value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder structure = encoder.beginStructure(descriptor);
         CompositeEncoder writer = structure;
         writer.encodeIntElement(descriptor, 0, value.reviewId);
         writer.encodeIntElement(descriptor, 1, value.userId);
         writer.encodeIntElement(descriptor, 2, value.gameId);
         writer.encodeStringElement(descriptor, 3, value.gameRating);
         writer.encodeStringElement(descriptor, 4, value.gameReview);
         writer.encodeStringElement(descriptor, 5, value.compatibilityRating);
         writer.encodeStringElement(descriptor, 6, value.compatibilityReview);
         writer.encodeStringElement(descriptor, 7, value.time);
         structure.endStructure(descriptor);
      }

      public KSerializer[] typeParametersSerializers() {
         // Review has no type parameters, so the shared empty array is returned.
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      /**
       * Untyped bridge for the KSerializer interface; any value that is not a Review fails the
       * cast with ClassCastException.
       */
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, (Review)value);
      }

      private $serializer() {
      }

      static {
         // INSTANCE is assigned before the descriptor is built because the descriptor constructor
         // takes the serializer, and the Review constructor reaches the descriptor through
         // INSTANCE.
         Review.$serializer serializer = new Review.$serializer();
         INSTANCE = serializer;
         // The serial name is the fully qualified class name and 8 is the element count; each
         // addElement flag false marks the element as required, matching the 255 mask, and the
         // snake_case strings are the keys written to and read from the wire.
         PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("cyou.joiplay.joiplay.api.models.Review", serializer, 8);
         generated.addElement("review_id", false);
         generated.addElement("user_id", false);
         generated.addElement("game_id", false);
         generated.addElement("game_rating", false);
         generated.addElement("game_review", false);
         generated.addElement("compatibility_rating", false);
         generated.addElement("compatibility_review", false);
         generated.addElement("time", false);
         descriptor = generated;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         // Returns the one shared serializer; no new instance is made per call.
         return Review.$serializer.INSTANCE;
      }
   }
}
