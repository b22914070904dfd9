// Stand-in for the player library's data-source interface, which no package registry serves; the native
// player itself is not rebuilt. Only the members that app.media.RandomAccessMediaSource overrides.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
