/*
 * Marker interface: a buffer source is a SourceObservable that adds no members.
 */
package unnamed;

public interface BufferSource extends SourceObservable {
}
