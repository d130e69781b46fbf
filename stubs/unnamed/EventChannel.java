// Stand-in for Flutter's EventChannel: only the members this project reads.
package unnamed;

public class EventChannel {
    public String name;
    public MethodCodec codec;
}
