// Stand-in for Kotlin stdlib's PropertyReference (CallableReference base: reflected form, bound receiver, owner, name, signature): only the members this project uses.
package unnamed;

public abstract class PropertyReference {
    public KProperty reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public PropertyReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public Object getOwner() {
        return owner;
    }
}
