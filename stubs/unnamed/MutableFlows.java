// Stand-in for kotlinx.coroutines' MutableStateFlow factory: only the members this project calls.
package unnamed;

public final class MutableFlows {
    public static Object create(Object initialValue) {
        return initialValue;
    }
}
