package com.garvivex.stub.host;

import android.os.StatFs;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in of the device's storage statistics (a shadow of android.os.StatFs; the host's own reports no blocks at
 * all, so a downloader that checks the free space first, as Aria does, finds none): the size, free and available
 * space of the file system that holds the path, read from this machine's, in blocks of 4 KiB.
 */
@Implements(StatFs.class)
public class StorageStats {
    private static final int BLOCK = 4096;
    private File fs;

    @Implementation
    protected void __constructor__(String path) {
        restat(path);
    }

    @Implementation
    protected void restat(String path) {
        fs = new File(path);
        while (fs.getParentFile() != null && !fs.exists()) fs = fs.getParentFile();
    }

    @Implementation
    protected int getBlockSize() { return BLOCK; }

    @Implementation
    protected long getBlockSizeLong() { return BLOCK; }

    @Implementation
    protected int getBlockCount() { return (int) Math.min(Integer.MAX_VALUE, getBlockCountLong()); }

    @Implementation
    protected long getBlockCountLong() { return fs.getTotalSpace() / BLOCK; }

    @Implementation
    protected int getFreeBlocks() { return (int) Math.min(Integer.MAX_VALUE, getFreeBlocksLong()); }

    @Implementation
    protected long getFreeBlocksLong() { return fs.getFreeSpace() / BLOCK; }

    @Implementation
    protected int getAvailableBlocks() { return (int) Math.min(Integer.MAX_VALUE, getAvailableBlocksLong()); }

    @Implementation
    protected long getAvailableBlocksLong() { return fs.getUsableSpace() / BLOCK; }

    @Implementation
    protected long getTotalBytes() { return getBlockCountLong() * BLOCK; }

    @Implementation
    protected long getFreeBytes() { return getFreeBlocksLong() * BLOCK; }

    @Implementation
    protected long getAvailableBytes() { return getAvailableBlocksLong() * BLOCK; }
}
