package cyou.joiplay.joiplay.installer;

import app.core.SettingsHelpers;

import androidx.work.x_2;

import codec.StructureDecoder;
import codec.StructureEncoder;

import com.google.android.play.core.assetpacks.h0_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.f0_2;
import kotlinx.serialization.internal.q1_2;

@kotlinx.serialization.f_2
public final class Manifest {
    public static final Companion Companion = new Companion();

    public final String id;

    public final String name;

    public final String version;

    public final String description;

    public final String icon;

    public final String executable;

    public final String type;

    public static final class $serializer implements f0_2<Manifest> {

        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("cyou.joiplay.joiplay.installer.Manifest", $serializer, 7);
            pluginGeneratedSerialDescriptor.k("id", false);
            pluginGeneratedSerialDescriptor.k("name", false);
            pluginGeneratedSerialDescriptor.k("version", false);
            pluginGeneratedSerialDescriptor.k("description", false);
            pluginGeneratedSerialDescriptor.k("icon", false);
            pluginGeneratedSerialDescriptor.k("executable", false);
            pluginGeneratedSerialDescriptor.k("type", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            q1_2 q1_2Var = q1_2.a;
            return new KSerializer[]{q1_2Var, q1_2Var, q1_2Var, helpers.StreamUtils.nullable(q1_2Var), q1_2Var, q1_2Var, q1_2Var};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return helpers.StreamUtils.EMPTY_SERIALIZERS;
        }

        @Override
        public Manifest deserialize(Decoder decoder) {
            h0_2.j(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureDecoder composite = decoder.a(serialDescriptor);
            composite.decodeSequentially();
            String id = null;
            String name = null;
            String version = null;
            String description = null;
            String icon = null;
            String executable = null;
            String type = null;
            // One bit per decoded field
            int seenMask = 0;
            boolean reading = true;
            while (reading) {
                int index = composite.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        continue;
                    case 0:
                        id = composite.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                        continue;
                    case 1:
                        name = composite.decodeStringElement(serialDescriptor, 1);
                        seenMask |= 2;
                        continue;
                    case 2:
                        version = composite.decodeStringElement(serialDescriptor, 2);
                        seenMask |= 4;
                        continue;
                    case 3:
                        description = (String) composite.decodeNullableElement(serialDescriptor, 3, q1_2.a, description);
                        seenMask |= 8;
                        continue;
                    case 4:
                        icon = composite.decodeStringElement(serialDescriptor, 4);
                        seenMask |= 16;
                        continue;
                    case 5:
                        executable = composite.decodeStringElement(serialDescriptor, 5);
                        seenMask |= 32;
                        continue;
                    case 6:
                        type = composite.decodeStringElement(serialDescriptor, 6);
                        seenMask |= 64;
                        continue;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(serialDescriptor);
            return new Manifest(seenMask, id, name, version, description, icon, executable, type);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Manifest manifest) {
            h0_2.j(encoder, "encoder");
            h0_2.j(manifest, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            StructureEncoder output = encoder.a(serialDescriptor);
            x_2 writer = (x_2) output;
            writer.D(serialDescriptor, 0, manifest.id);
            writer.D(serialDescriptor, 1, manifest.name);
            writer.D(serialDescriptor, 2, manifest.version);
            writer.t(serialDescriptor, 3, q1_2.a, manifest.description);
            writer.D(serialDescriptor, 4, manifest.icon);
            writer.D(serialDescriptor, 5, manifest.executable);
            writer.D(serialDescriptor, 6, manifest.type);
            output.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer<Manifest> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public Manifest(int seenMask, String id, String name, String version, String description, String icon, String executable, String type) {
        // All seven fields are required
        if (127 != (seenMask & 127)) {
            x_2.T(seenMask, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.name = name;
        this.version = version;
        this.description = description;
        this.icon = icon;
        this.executable = executable;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Manifest)) {
            return false;
        }
        Manifest manifest = (Manifest) other;
        if (!h0_2.b(this.id, manifest.id) || !h0_2.b(this.name, manifest.name) || !h0_2.b(this.version, manifest.version) || !h0_2.b(this.description, manifest.description) || !h0_2.b(this.icon, manifest.icon) || !h0_2.b(this.executable, manifest.executable) || !h0_2.b(this.type, manifest.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int iHashCode = this.id.hashCode() * 31;
        return this.type.hashCode() + SettingsHelpers.hashCombine(this.executable, SettingsHelpers.hashCombine(this.icon, (SettingsHelpers.hashCombine(this.version, SettingsHelpers.hashCombine(this.name, iHashCode, 31), 31) + (this.description == null ? 0 : this.description.hashCode())) * 31, 31), 31);
    }

    @Override
    public String toString() {
        return SettingsHelpers.appendStringAndChar(new StringBuilder("Manifest(id=").append(this.id).append(", name=").append(this.name).append(", version=").append(this.version).append(", description=").append(this.description).append(", icon=").append(this.icon).append(", executable=").append(this.executable).append(", type="), this.type, ')');
    }
}
