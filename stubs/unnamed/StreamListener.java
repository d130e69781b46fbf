// Stand-in for a media stream listener type (parameter type only).
package unnamed;

public interface StreamListener {
}
