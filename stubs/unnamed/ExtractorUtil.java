// Stand-in for media3's ExtractorUtil (checkContainerInput, which throws a ParserException; here the message comes first): only the members this project calls.
package unnamed;

public final class ExtractorUtil {
    public static void checkContainerInput(String message, boolean expression) throws ParserException {
        if (!expression) {
            throw new ParserException(message);
        }
    }
}
