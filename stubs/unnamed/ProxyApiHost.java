// Stand-in for a Pigeon camera plugin ProxyApi host (holds the registrar): only the members this project reads.
package unnamed;

public class ProxyApiHost {
    public ApiRegistrar registrar;
}
