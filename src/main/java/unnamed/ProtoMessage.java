package unnamed;

public final class ProtoMessage extends GeneratedMessageLite {
  private static final ProtoMessage DEFAULT_INSTANCE;
  private byte memoizedIsInitialized;
  static {
    DEFAULT_INSTANCE = new ProtoMessage();
    GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
  }
  public ProtoMessage() {
    this.unknownFields = EmptyUnknownFieldSet.INSTANCE;
    this.memoizedIsInitialized = 2;
  }
  public static ProtoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  @Override
  public final Object dynamicMethod(int method, GeneratedMessageLite argument) {
    int index = method - 1;
    Object obj;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              memoizedIsInitialized = argument != null ? (byte) 1 : (byte) 0;
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          obj = new MessageBuilder(0, DEFAULT_INSTANCE);
          return obj;
        }
        obj = new ProtoMessage();
        return obj;
      }
      obj = new RawMessageInfo(DEFAULT_INSTANCE, "\u0003\0", null);
      return obj;
    }
    return this.memoizedIsInitialized;
  }
}
