package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClassSimpleNameProperty extends ai
        implements Function0, fz0 {
    {
        // isUnbound is always false, so getReflected never takes the early return.
        boolean b = false;

        this.isUnbound = b;
    }

    public final fz0 getReflected() {
        if (isUnbound)
            return this;

        // With no reflected form cached, this object is stored in j and returned.
        fz0 ref = this.j;

        if (ref == null) {
            jo1.a.getClass();
            this.j = this;
            return this;
        }

        return ref;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof ClassSimpleNameProperty) {
            final ClassSimpleNameProperty other = (ClassSimpleNameProperty) obj;

            return e().equals(other.e()) &&
                    this.m.equals(other.m) &&
                    this.n.equals(other.n) &&
                    Intrinsics.areEqual(this.k, other.k);

        } else if (obj instanceof fz0) {
            return obj.equals(this.getReflected());

        } else {
            return false;
        }
    }

    @Override
    public final Object invoke() {
        return k.getClass().getSimpleName();
    }

    /**
     * k is left out of the hash; this still agrees with equals, since e(), m and n all take part
     * there.
     */
    @Override
    public final int hashCode() {
        int b = OutlinedHelpers.hashCombine(e().hashCode() * 31, 31, this.m);
        return this.n.hashCode() + b;
    }

    /**
     * When getReflected yields this object, a fixed text naming only m is returned.
     */
    @Override
    public final String toString() {
        fz0 r = this.getReflected();

        if (r != this) {
            return r.toString();

        } else {
            return OutlinedHelpers.concatToString(new StringBuilder("property "), this.m, " (Kotlin reflection is not available)");
        }
    }

    public final boolean isUnbound;
    public ClassSimpleNameProperty(h31 receiver) {
        super(receiver, n30.class, "classSimpleName",
                "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
    }
}
