// Stand-in for media3's DefaultExtractorInput (peek/skip side of the extractor input): only the members this project calls.
package unnamed;

public interface DefaultExtractorInput {
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    boolean skipFully(int length, boolean allowEndOfInput);
}
