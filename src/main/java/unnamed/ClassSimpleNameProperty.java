package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class ClassSimpleNameProperty extends PropertyReference
        implements Function0, KProperty {
    {
        // isUnbound is always false, so getReflected never takes the early return.
        this.isUnbound = false;
    }

    public final KProperty getReflected() {
        if (isUnbound)
            return this;

        // With no reflected form cached, this object is stored in reflected and returned.
        KProperty ref = this.reflected;

        if (ref == null) {
            Reflection.factory.getClass();
            this.reflected = this;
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

            return getOwner().equals(other.getOwner()) &&
                    this.name.equals(other.name) &&
                    this.signature.equals(other.signature) &&
                    Intrinsics.areEqual(this.receiver, other.receiver);

        } else if (obj instanceof KProperty) {
            return obj.equals(this.getReflected());

        } else {
            return false;
        }
    }

    @Override
    public final Object invoke() {
        return receiver.getClass().getSimpleName();
    }

    /**
     * receiver is left out of the hash; this still agrees with equals, since getOwner(), name and
     * signature all take part there.
     */
    @Override
    public final int hashCode() {
        int b = OutlinedHelpers.hashCombine(getOwner().hashCode() * 31, 31, this.name);
        return this.signature.hashCode() + b;
    }

    /**
     * When getReflected yields this object, a fixed text naming only the property name is returned.
     */
    @Override
    public final String toString() {
        KProperty r = this.getReflected();

        if (r != this) {
            return r.toString();

        } else {
            return OutlinedHelpers.concatToString(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
        }
    }

    public final boolean isUnbound;
    public ClassSimpleNameProperty(LockFreeLinkedListNode receiver) {
        super(receiver, DebugStringsKt.class, "classSimpleName",
                "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
    }
}
