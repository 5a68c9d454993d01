/*
 * Applies the configured theme to an activity and defines ThemeConfig, a three-string value with a
 * kotlinx.serialization serializer. applyTheme maps the config's theme name to a style resource
 * through ThemeStyleResolver, and updateTheme only forwards to it. Reading goes through
 * $serializer.deserialize, which records in a bit mask which keys appeared and hands that mask to
 * the mask constructor to fill the absent ones with defaults. Writing goes through serialize,
 * which skips values equal to those defaults. The defaults wallpaper, 212121 and 434343 therefore
 * appear in the no-arg constructor, the mask constructor and serialize, and all three places must
 * stay equal.
 */
package cyou.joiplay.commons.theme;

import android.app.Activity;

import app.theme.ThemeStyleResolver;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.Intrinsics;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/** Theme settings of the app; ThemeConfig is what settings.json keeps under "themeConfig". */
public final class ThemeManager {
    private ThemeManager() {
    }

    /** Sets the activity's style for the configured theme; call before setContentView. */
    public static void applyTheme(Activity activity, ThemeConfig config) {
        // A null config passes a null theme name, which leaves the choice of style to the
        // resolver.
        activity.setTheme(ThemeStyleResolver.resolveStyleRes(activity, config != null ? config.theme : null));
    }

    /** Same as applyTheme; the splash screen calls it before the first screen is shown. */
    public static void updateTheme(Activity activity, ThemeConfig config) {
        applyTheme(activity, config);
    }

    @Serializable
    public static final class ThemeConfig {
        /**
         * The static Companion is how Kotlin callers reach serializer().
         */
        public static final Companion Companion = new Companion();
        public final String theme;
        /**
         * primaryColor is the only writable field; equals and hashCode read it, so changing it
         * changes both for an object already stored in a hash-based collection.
         */
        public String primaryColor;
        public final String secondaryColor;

        public ThemeConfig(String theme, String primaryColor, String secondaryColor) {
            // Each null argument is rejected with an exception before any field is set.
            Intrinsics.checkNotNullParameter(theme, "theme");
            Intrinsics.checkNotNullParameter(primaryColor, "primaryColor");
            Intrinsics.checkNotNullParameter(secondaryColor, "secondaryColor");
            this.theme = theme;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
        }

        public ThemeConfig() {
            // Uses the same defaults as the mask constructor and serialize.
            this("wallpaper", "212121", "434343");
        }

        public final String getTheme() {
            return this.theme;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ThemeConfig)) {
                return false;
            } else {
                ThemeConfig config = (ThemeConfig)other;
                // Equality is by value over all three strings, so two configs built separately are
                // equal when every string matches.
                return Intrinsics.areEqual(this.theme, config.theme) && Intrinsics.areEqual(this.primaryColor, config.primaryColor) && Intrinsics.areEqual(this.secondaryColor, config.secondaryColor);
            }
        }

        @Override
        public final int hashCode() {
            // Combines the three hashes with factor 31 as ((h(theme)*31 + h(primaryColor))*31) +
            // h(secondaryColor), with int overflow wrapping.
            int result = this.theme.hashCode() * 31;
            int combined = (this.primaryColor.hashCode() + result) * 31;
            return this.secondaryColor.hashCode() + combined;
        }

        @Override
        public final String toString() {
            // The defaults print as ThemeConfig(theme=wallpaper, primaryColor=212121,
            // secondaryColor=434343).
            return new StringBuilder("ThemeConfig(theme=").append(this.theme).append(", primaryColor=").append(this.primaryColor)
                    .append(", secondaryColor=").append(this.secondaryColor).append(')').toString();
        }

        /**
         * deserialize calls this constructor. Bits 1, 2 and 4 of seen1 belong to theme,
         * primaryColor and secondaryColor, matching element indices 0, 1 and 2.
         */
        public ThemeConfig(int seen1, String theme, String primaryColor, String secondaryColor) {
            // Each bit of seen1 marks a property read from the input; missing ones take their defaults
            if (0 != (seen1 & 0)) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, ThemeConfig.$serializer.INSTANCE.getDescriptor());
                throw null;
            } else {
                // If the input holds only primaryColor, the mask is 2. theme then becomes "wallpaper"
                // and secondaryColor becomes "434343", while primaryColor keeps the value read.
                if (0 == (seen1 & 1)) {
                    theme = "wallpaper";
                }

                this.theme = theme;
                if (0 == (seen1 & 2)) {
                    primaryColor = "212121";
                }

                this.primaryColor = primaryColor;
                if (0 == (seen1 & 4)) {
                    secondaryColor = "434343";
                }

                this.secondaryColor = secondaryColor;
            }
        }

        /**
         * A single stateless instance serves every read and write; it is built once in the static
         * block.
         */
        public static final class $serializer implements GeneratedSerializer {
            public static final ThemeConfig.$serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // One string serializer serves all three elements, in index order 0 to 2.
                return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                // ThemeConfig has no type parameters, so the array is empty.
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                // Casts first, so a value of another type throws ClassCastException before
                // anything is written.
                serialize(encoder, (ThemeConfig)value);
            }

            @Override
            public ThemeConfig deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor = this.getDescriptor();
                // beginStructure is paired with the endStructure call after the loop, so the
                // decoder sees one complete object.
                CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
                compositeDecoder.decodeSequentially();
                boolean reading = true;
                // seenMask collects one bit per element read, and the three locals stay null until
                // their element appears.
                int seenMask = 0;
                String theme = null;
                String primaryColor = null;
                String secondaryColor = null;

                while (reading) {
                    // Returns the next element's index in descriptor order, or -1 once the
                    // structure is exhausted, which ends the loop.
                    int elementIndex = compositeDecoder.decodeElementIndex(descriptor);
                    switch (elementIndex) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // decodeStringElement returns a string, so a key present in the input
                            // always sets a value. Nulls remain only for absent keys, and the mask
                            // constructor replaces those with defaults.
                            theme = compositeDecoder.decodeStringElement(descriptor, 0);
                            seenMask |= 1;
                            break;
                        case 1:
                            primaryColor = compositeDecoder.decodeStringElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            secondaryColor = compositeDecoder.decodeStringElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        default:
                            // An index outside 0 to 2 cannot map to a property, so the read stops
                            // with an exception.
                            throw new UnknownFieldException(elementIndex);
                    }
                }

                compositeDecoder.endStructure(descriptor);
                // Absent elements are filled with defaults by the mask constructor rather than here.
                return new ThemeConfig(seenMask, theme, primaryColor, secondaryColor);
            }

            /**
             * This is the typed overload that the Object version forwards to; nulls are rejected
             * before the structure is opened.
             */
            public void serialize(Encoder encoder, ThemeConfig value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor = this.getDescriptor();
                // The structure is opened and closed around the three conditional writes, so the
                // encoder sees a single object.
                CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
                // A property is written only when shouldEncodeElementDefault holds or its value differs from its
                // default. A config equal to the defaults, with that false, is written as an empty
                // structure, and reading that back restores the same values.
                if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || !Intrinsics.areEqual(value.theme, "wallpaper")) {
                    compositeEncoder.encodeStringElement(descriptor, 0, value.theme);
                }

                if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || !Intrinsics.areEqual(value.primaryColor, "212121")) {
                    compositeEncoder.encodeStringElement(descriptor, 1, value.primaryColor);
                }

                if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || !Intrinsics.areEqual(value.secondaryColor, "434343")) {
                    compositeEncoder.encodeStringElement(descriptor, 2, value.secondaryColor);
                }

                compositeEncoder.endStructure(descriptor);
            }

            static {
                // The same object becomes INSTANCE and is passed to the descriptor, so both refer
                // to one serializer.
                ThemeConfig.$serializer serializer = new ThemeConfig.$serializer();
                INSTANCE = serializer;
                // The serial name separates ThemeManager and ThemeConfig with a dot rather than the
                // Java $, and this name identifies the type in serialized form.
                PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("cyou.joiplay.commons.theme.ThemeManager.ThemeConfig", serializer, 3);
                // true marks each element as optional, which lets deserialize accept input with any of
                // the keys missing.
                generatedDescriptor.addElement("theme", true);
                // Reordering these calls would renumber the elements. Indices 0, 1 and 2 are what
                // the switch cases, the mask bits and the encode calls assume.
                generatedDescriptor.addElement("primaryColor", true);
                generatedDescriptor.addElement("secondaryColor", true);
                // The 3 passed to the descriptor's constructor must equal the number of addElement
                // calls.
                descriptor = generatedDescriptor;
            }
        }

        public static final class Companion {
            /**
             * Returns the shared singleton rather than a new serializer.
             */
            public final KSerializer serializer() {
                return ThemeConfig.$serializer.INSTANCE;
            }
        }
    }
}
