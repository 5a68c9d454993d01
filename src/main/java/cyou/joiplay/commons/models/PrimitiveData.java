/*
 * Holds one optional integer, string and boolean and converts them to and from
 * kotlinx.serialization formats. The nested serializer writes the three fields in the fixed order
 * int, string, boolean. When it reads, it collects whichever keys appear and passes them to the
 * bit-mask constructor. That constructor rejects input that lacks any of the three keys. Equality,
 * hashing and text form all use the three values and nothing else.
 */
package cyou.joiplay.commons.models;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class PrimitiveData {
    /**
     * The Companion's serializer() gives the shared serializer instance, so callers never build a
     * second one.
     */
    public static final Companion Companion = new Companion();
    /**
     * Any of the three values may be null, and a null is still written out rather than left out.
     */
    public final Integer intValue;
    public final String stringValue;
    public final Boolean booleanValue;

    public static final class $serializer implements GeneratedSerializer {
        public static final PrimitiveData.$serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Each field has a nullable wrapper, so an explicit null in the input decodes without
            // error.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (PrimitiveData) value);
        }

        @Override
        public PrimitiveData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Elements are read in a loop by the index the decoder reports, so keys may arrive in
            // any order.
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            compositeDecoder.decodeSequentially();
            boolean reading = true;
            // Bits 1, 2 and 4 mark int, string and boolean as seen; a full record ends with the
            // value 7.
            int seenMask = 0;
            Integer intValue = null;
            String stringValue = null;
            Boolean booleanValue = null;

            while (reading) {
                int elementIndex = compositeDecoder.decodeElementIndex(descriptor);
                switch (elementIndex) {
                    // An index of -1 means the decoder has no more elements, which ends the loop.
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The previous value is passed in, so if a key appears twice, the later
                        // value replaces the earlier one.
                        intValue = (Integer) compositeDecoder.decodeNullableSerializableElement(descriptor, elementIndex, IntSerializer.INSTANCE, intValue);
                        seenMask |= 1;
                        break;
                    case 1:
                        stringValue = (String) compositeDecoder.decodeNullableSerializableElement(descriptor, elementIndex, StringSerializer.INSTANCE, stringValue);
                        // The bit is set even when the decoded value is null, so a key given as
                        // null counts as present; only a key that is absent fails.
                        seenMask |= 2;
                        break;
                    case 2:
                        booleanValue = (Boolean) compositeDecoder.decodeNullableSerializableElement(descriptor, elementIndex, BooleanSerializer.INSTANCE, booleanValue);
                        seenMask |= 4;
                        break;
                    default:
                        // An index outside 0 to 2 raises UnknownFieldException rather than being
                        // skipped.
                        throw new UnknownFieldException(elementIndex);
                }
            }

            compositeDecoder.endStructure(descriptor);
            // The mask goes to the checking constructor, which throws if any bit is missing.
            return new PrimitiveData(seenMask, intValue, stringValue, booleanValue);
        }

        public void serialize(Encoder encoder, PrimitiveData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Indices 0, 1 and 2 must match the order of the addElement calls in the static block.
            output.encodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, value.intValue);
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.stringValue);
            output.encodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, value.booleanValue);
            output.endStructure(descriptor);
        }

        static {
            PrimitiveData.$serializer serializer = new PrimitiveData.$serializer();
            INSTANCE = serializer;
            // The element names "int", "string" and "boolean" are the keys used in the encoded
            // form. The false argument marks each one as not optional, which is why all three bits
            // are required.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("cyou.joiplay.commons.models.PrimitiveData", serializer, 3);
            generatedDescriptor.addElement("int", false);
            generatedDescriptor.addElement("string", false);
            generatedDescriptor.addElement("boolean", false);
            descriptor = generatedDescriptor;
        }
    }

    /**
     * This constructor runs no checks, so code that builds a value directly may leave any field
     * null.
     */
    public PrimitiveData(Integer intValue, String stringValue, Boolean booleanValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.booleanValue = booleanValue;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PrimitiveData)) {
            return false;
        } else {
            PrimitiveData data = (PrimitiveData) other;
            return Intrinsics.areEqual(intValue, data.intValue) && Intrinsics.areEqual(stringValue, data.stringValue) && Intrinsics.areEqual(booleanValue, data.booleanValue);
        }
    }

    @Override
    public final int hashCode() {
        int intHash = intValue == null ? 0 : intValue.hashCode();
        int stringHash = stringValue == null ? 0 : stringValue.hashCode();
        int booleanHash = booleanValue == null ? 0 : booleanValue.hashCode();
        // Null counts as 0. For example, int=1, string=null and boolean=true give 1*961 + 0 + 1231
        // = 2192.
        return intHash * 31 * 31 + stringHash * 31 + booleanHash;
    }

    @Override
    public final String toString() {
        return "PrimitiveData(int=" + intValue + ", string=" + stringValue + ", boolean=" + booleanValue + ')';
    }

    /**
     * Only the deserializer calls this constructor; other code uses the three-argument one.
     */
    public PrimitiveData(int seen1, Integer intValue, String stringValue, Boolean booleanValue) {
        // Each bit of seen1 marks a property read from the input; all three are required
        if (7 != (seen1 & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, PrimitiveData.$serializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.booleanValue = booleanValue;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return PrimitiveData.$serializer.INSTANCE;
        }
    }
}
