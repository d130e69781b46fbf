// Stand-in for a library String-holding lambda class (Guava Joiner, CameraX camera tag): only the members this project calls.
package unnamed;

public class TextJoiner {
    public final String text;
    public final int kind;

    public TextJoiner(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    public String join(Iterable parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(text);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
