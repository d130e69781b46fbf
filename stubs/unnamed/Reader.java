// Stand-in for a library frame reader: only the members this project calls.
package unnamed;

public interface Reader {
    Frame frame();

    int index();
}
