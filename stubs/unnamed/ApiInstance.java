// Stand-in for a Pigeon camera plugin ProxyApi instance created by pigeon_defaultConstructor: only the members this project calls.
package unnamed;

public class ApiInstance {
    public final ProxyApiHost host;

    public ApiInstance(ProxyApiHost host) {
        this.host = host;
    }
}
