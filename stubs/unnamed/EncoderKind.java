// Stand-in for the audio recorder plugin's AudioEncoder enum: only the constants this project uses.
package unnamed;

public enum EncoderKind {
    AacLc,
    AacEld,
    AacHe,
    AmrNb,
    AmrWb,
    Flac,
    Pcm16bits,
    Opus,
    Wav
}
