package unnamed;

public final class TwoFieldEncoderConfig implements ObjectEncoder {
    public static final TwoFieldEncoderConfig INSTANCE = new TwoFieldEncoderConfig();

    static {
        // Fields 1 and 2 each get a descriptor with jl2.DEFAULT, built once at class load.
        to1.p(to1.j(Protobuf.class, new xk2(1, jl2.DEFAULT)));
        to1.p(to1.j(Protobuf.class, new xk2(2, jl2.DEFAULT)));
    }

    /**
     * Always throws; nothing is encoded.
     */
    @Override
    public final void encode(Object object, Object object1) {
        throw sg1.g(object);
    }
}
