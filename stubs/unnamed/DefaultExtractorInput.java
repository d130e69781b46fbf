// Stand-in for media3's DefaultExtractorInput (peek/skip side of the extractor input): only the members this project calls.
package unnamed;

public interface DefaultExtractorInput {
    boolean w(byte[] target, int offset, int length, boolean allowEndOfInput);

    boolean t(int length, boolean allowEndOfInput);
}
