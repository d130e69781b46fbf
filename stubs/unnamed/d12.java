// Stand-in for obfuscated d12 (field type only).
package unnamed;

public class d12 {
}
