// Stand-in for obfuscated ai (Kotlin stdlib PropertyReference/CallableReference base): only the members this project uses.
package unnamed;

public abstract class ai {
    public fz0 j;
    public final Object k;
    public final Class owner;
    public final String m;
    public final String n;
    public final boolean isTopLevel;

    public ai(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.k = receiver;
        this.owner = owner;
        this.m = name;
        this.n = signature;
        this.isTopLevel = isTopLevel;
    }

    public Object e() {
        return owner;
    }
}
