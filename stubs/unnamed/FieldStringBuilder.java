// Stand-in for Play services' Objects.ToStringHelper: only the members this project calls.
package unnamed;

public class FieldStringBuilder {
    private final StringBuilder text;
    private boolean first = true;

    public FieldStringBuilder(Object instance) {
        this.text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
    }

    /**
     * No null check on name; Play services throws there.
     */
    public FieldStringBuilder add(String name, Object value) {
        text.append(first ? "" : ", ").append(name).append('=').append(value);
        first = false;
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + "}";
    }
}
