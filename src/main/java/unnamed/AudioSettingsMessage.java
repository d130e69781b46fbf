/*
 * Protobuf-lite message holding audio settings: four float levels, an int mode, two strings and
 * two byte blobs, with presence bits recording which blob setters have run. A single default
 * instance is built at class load and registered with GeneratedMessageLite, and dynamicMethod
 * hands it, new instances and builders to the runtime.
 */
package unnamed;

public final class AudioSettingsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final AudioSettingsMessage DEFAULT_INSTANCE;
    private int presenceBits;
    private float gainLow;
    private float gainHigh;
    private float midpoint;
    private float ceiling;
    private int mode;
    private String label;
    private ByteString firstBlob;
    private ByteString secondBlob;
    private String name;

    /**
     * Non-zero defaults are gains of 0.25, a midpoint of 0.5, a ceiling of 0.85 and mode 1; the
     * strings start empty and the blobs start as ByteString.EMPTY.
     */
    public AudioSettingsMessage() {
        ByteString byteString = ByteString.EMPTY;
        this.label = "";
        this.firstBlob = byteString;
        this.secondBlob = byteString;
        this.name = "";
        this.gainLow = 0.25f;
        this.gainHigh = 0.25f;
        this.midpoint = 0.5f;
        this.ceiling = 0.85f;
        this.mode = 1;
    }

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder) (DEFAULT_INSTANCE.newMutableCopy());
    }

    public static void setFirstBlob(AudioSettingsMessage message, ByteString value) {
        // getClass() throws NullPointerException on a null value before any field changes; bit 2
        // marks firstBlob as set, and secondBlob uses bit 8.
        value.getClass();
        message.presenceBits |= 2;
        message.firstBlob = value;
    }

    public static void setSecondBlob(AudioSettingsMessage message, ByteString value) {
        value.getClass();
        message.presenceBits |= 8;
        message.secondBlob = value;
    }

    static {
        // Registration at class load makes the default instance available to GeneratedMessageLite
        // under this class.
        AudioSettingsMessage defaultInstance = new AudioSettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AudioSettingsMessage.class, defaultInstance);
    }

    // Runtime hook: each method code yields the matching schema object; others give null.
    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objArr = {"", "", "", "", "", "", "", "", "", ""};
                AudioSettingsMessage audioSettingsMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(audioSettingsMessage, "", objArr);
            case 4:
                return new AudioSettingsMessage();
            case 5:
                return new SettingsBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
