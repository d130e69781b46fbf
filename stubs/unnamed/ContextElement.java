// Stand-in for Kotlin stdlib's CoroutineContext.Element.
package unnamed;

public interface ContextElement {
}
