// Stand-in for a media3 I/O exception declared by Extractor.read: only the members this project calls.
package unnamed;

import java.io.IOException;

public class InputReadException extends IOException {
}
