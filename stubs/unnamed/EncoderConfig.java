// Stand-in for Firebase encoders' EncoderConfig (registers an ObjectEncoder for a type): only the members this project calls.
package unnamed;

public interface EncoderConfig {
    EncoderConfig registerEncoder(Class type, ObjectEncoder encoder);
}
