// Stand-in for Glide's util.ByteBufferUtil (Glide is not served as a plain jar): writes a buffer to a file.
package com.bumptech.glide.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ByteBufferUtil {
    /** Writes the buffer's remaining bytes to file, replacing its contents, and rewinds the buffer. */
    public static void toFile(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            channel.truncate(0);
            channel.write(buffer);
            channel.force(false);
        }
        buffer.position(0);
    }
}
