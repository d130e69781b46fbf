// Stand-in for media3's Extractor (as created by an extension constructor): type only.
package unnamed;

public interface ContainerExtractor {
}
