// Stand-in for AndroidX Fragment's FragmentLifecycleCallbacksDispatcher: only the members this project uses.
package unnamed;

public class LifecycleDispatcher {
}
