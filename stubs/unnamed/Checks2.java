// Stand-in for media3's ParserException.createForMalformedContainer check helper: only the members this project calls.
package unnamed;

public final class Checks2 {
    public static void checkContainerInput(String message, boolean expression) throws ParserException {
        if (!expression) {
            throw new ParserException(message);
        }
    }
}
