package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * File filters of the avatar disk cache (SealedDiskCache). Kind 3 accepts the "part-*.tmp" files
 * that an interrupted write leaves behind; kind 4 accepts the cache entries, named by the SHA-256
 * of their key as 64 lowercase hex digits plus ".sealed".
 */
public final class CacheFileFilter implements FileFilter {
    public final int kind;

    public CacheFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if (kind == 3) {
            return file.isFile() && name.startsWith("part-") && name.endsWith(".tmp");
        }
        return file.isFile() && name.matches("[0-9a-f]{64}\\.sealed");
    }
}
