// Stand-in for a library pair of float values (a point): only the constructor this project calls.
package unnamed;

public class ValuePair {
    public final float first;
    public final float second;

    public ValuePair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
