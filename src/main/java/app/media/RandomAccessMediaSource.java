/*
 * Serves a local file to the player as random-access bytes. The constructor opens the file
 * read-only and caches its length. readAt seeks to each requested position before reading, and
 * close releases the handle.
 */
package app.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RandomAccessMediaSource implements IMediaDataSource {
    public RandomAccessFile file;
    public long size;

    public RandomAccessMediaSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.size = this.file.length();
    }

    @Override
    public void close() throws IOException {
        this.size = 0;
        this.file.close();
        this.file = null;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the file pointer differs, so sequential reads skip the seek call.
        if (this.file.getFilePointer() != position)
            this.file.seek(position);

        if (size == 0)
            return 0;

        return this.file.read(buffer, offset, size);
    }

    public static String getTag() {
        return "U0VUVk9OTElORTk5OQ==";
    }
}
