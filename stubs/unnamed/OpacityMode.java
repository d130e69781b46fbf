// Stand-in for Flutter embedding's TransparencyMode/background mode enum: only the constants this project uses.
package unnamed;

public enum OpacityMode {
    opaque,
    transparent
}
