/*
 * Moves a file by renaming it first and, if the rename fails, by copying and then deleting the
 * source. The result is false when the source is missing or any step throws.
 */
package co.ab180.airbridge.internal.network;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class FileUtils {
    /**
     * Moves the file by renaming it, falling back to copy and delete when renaming fails.
     */
    public static final boolean moveFile(@NotNull File source, @NotNull File destFile) {
        if (!source.exists()) {
            return false;
        }
        try {
            File parentFile = destFile.getParentFile();
            // Creates missing parent directories so that the rename or the output stream has a
            // directory to write into. The result of mkdirs is not checked.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // File.renameTo can fail, for example across filesystems, which is when the copy below
            // is used.
            if (source.renameTo(destFile)) {
                return true;
            }
            FileInputStream fis = new FileInputStream(source);
            try {
                FileOutputStream fos = new FileOutputStream(destFile);
                try {
                    // Copies with Kotlin's default 8 KiB buffer.
                    kotlin.io.ByteStreamsKt.copyTo(fis, fos, kotlin.io.ConstantsKt.DEFAULT_BUFFER_SIZE);
                } catch (Throwable copyError) {
                    // Closes the output stream while keeping copyError as the primary exception,
                    // then rethrows it to the outer handler.
                    kotlin.io.CloseableKt.closeFinally(fos, copyError);
                    throw copyError;
                }
                kotlin.io.CloseableKt.closeFinally(fos, null);
            } catch (Throwable streamError) {
                kotlin.io.CloseableKt.closeFinally(fis, streamError);
                throw streamError;
            }
            kotlin.io.CloseableKt.closeFinally(fis, null);
            // Runs only after both streams are closed. Its result is not checked, so true is
            // returned once the copy has succeeded.
            source.delete();
            return true;
        } catch (Throwable th) {
            // Any failure, from the streams or from mkdirs, becomes false.
            return false;
        }
    }
}
