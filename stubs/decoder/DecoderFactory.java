// Stand-in for coil 1.x Decoder: a component that decodes image data.
package decoder;

public interface DecoderFactory {
}
