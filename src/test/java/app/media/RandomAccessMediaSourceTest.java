/*
 * Tests RandomAccessMediaSource against a 100-byte temporary file in which the byte at index i
 * holds i, so every value read back names its own file position. The tests check offset copying, a
 * follow-on read, end of file, and the size before and after close.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class RandomAccessMediaSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    RandomAccessMediaSource open() throws Exception {
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) i;
        File file = folder.newFile("media.bin");
        Files.write(file.toPath(), bytes);
        return new RandomAccessMediaSource(file);
    }

    @Test
    public void readsFromPositionIntoOffset() throws Exception {
        RandomAccessMediaSource source = open();
        byte[] buffer = new byte[8];
        // Filling with -1 shows which buffer bytes readAt left untouched.
        Arrays.fill(buffer, (byte) -1);

        assertEquals(4, source.readAt(10, buffer, 2, 4));
        assertArrayEquals(new byte[]{-1, -1, 10, 11, 12, 13, -1, -1}, buffer);
        // a read that goes on from where the last one ended
        assertEquals(2, source.readAt(14, buffer, 0, 2));
        assertArrayEquals(new byte[]{14, 15, 10, 11, 12, 13, -1, -1}, buffer);
        // Position 100 is the first byte past the end, where readAt gives -1 rather than 0.
        assertEquals(-1, source.readAt(100, buffer, 0, 4));
    }

    @Test
    public void sizeIsZeroAfterClose() throws Exception {
        RandomAccessMediaSource source = open();
        assertEquals(100, source.getSize());
        source.close();
        assertEquals(0, source.getSize());
    }
}
