// Stand-in for Kotlin stdlib's ContinuationInterceptor.
package unnamed;

public interface ResumeInterceptor extends ContextElement {
}
