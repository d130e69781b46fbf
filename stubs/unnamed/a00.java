// Stand-in for obfuscated a00 (Kotlin ContinuationImpl; resume method k): only the members this project uses.
package unnamed;

public abstract class a00 {
    public final a00 completion;

    public a00(a00 completion) {
        this.completion = completion;
    }

    public Object k(Object result) {
        return null;
    }
}
