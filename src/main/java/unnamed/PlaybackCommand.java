package unnamed;

public enum PlaybackCommand
{
    Pause,
    Resume;

    private static final EnumValueCollection $ENTRIES = new EnumValueArrayCollection(values());
}
