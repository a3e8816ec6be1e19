/*
 * Reads and writes whole files as byte arrays, and converts data to and from gzip form, either in
 * memory or on disk. The gzip helpers build on the plain ones: decompressGzipFile reads its input
 * with getBytes and writes its output with saveBytes. Every writer deletes an existing target
 * first, so output replaces the old content rather than appending to it. Failures are reported
 * differently per method: compressToGzipBytes and decompressGzipFile return null, while the others
 * throw IOException.
 */
package com.dranemex.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {
    /**
     * Returns null for a null or missing file, and for a file longer than Integer.MAX_VALUE bytes,
     * because the whole content must fit in one int-indexed array.
     */
    public static byte[] getBytes(File file) throws IOException {
        if (file == null)
            return null;

        if (!file.exists())
            return null;

        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than requested, so the loop keeps filling from
        // offset until the array is full or read returns -1 at end of stream.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // Reaching end of stream before the array is full, for example after 80 of an expected 100
        // bytes, is reported as an error instead of returning a short array.
        if (offset != bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }
        is.close();
        return bytes;
     }

    public static byte[] getBytes(String path) throws IOException {
        File file = new File(path);
        return getBytes(file);
    }

    /**
     * Does nothing when either argument is null; otherwise the file ends up holding exactly the
     * given bytes.
     */
    public static void saveBytes(byte[] bytes, File file) throws IOException {
        if (file == null || bytes == null)
            return;

        if (file.exists())
            file.delete();

        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.flush();
        fos.close();
    }

    /**
     * Compresses the file into memory in 4096-byte chunks and returns the gzip bytes, or null for
     * a null or missing file or on any I/O error.
     */
    public static byte[] compressToGzipBytes(File file) {
        byte[] compressedData = null;

        if (file == null || !file.exists())
            return null;

        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                    gos.write(buffer, 0, len);
                }
            } finally {
                // Closing the gzip stream writes its trailer into bos, so this must happen before
                // toByteArray, or the returned data would be an incomplete gzip stream.
                gos.close();
            }
            compressedData = bos.toByteArray();
            in.close();
            bos.close();
        } catch (IOException e) {
        }

        return compressedData;
    }

    /**
     * Writes fileData to file in gzip form and returns that same file; a null file is returned
     * unchanged and nothing is written.
     */
    public static File compressToGzipFile(File file, byte[] fileData) throws IOException {
        if (file == null)
            return file;

        if (file.exists())
            file.delete();

        FileOutputStream fos = new FileOutputStream(file);
        GZIPOutputStream gos = new GZIPOutputStream(fos);

        gos.write(fileData);
        // finish writes the remaining compressed data and the trailer to fos without closing it,
        // so it has to come before fos is flushed and closed.
        gos.finish();

        fos.flush();
        fos.close();

        return file;
    }

    /**
     * Inflates the whole gzip file into memory, saves the result to destFile, and returns the
     * plain bytes; a null destFile still returns the data without saving it.
     */
    public static byte[] decompressGzipFile(File gzipFile, File destFile) {
        byte[] decompressedData = null;
        try {
            byte[] gzipFileData = getBytes(gzipFile);
            if (gzipFileData == null)
                return null;

            InputStream is = new ByteArrayInputStream(gzipFileData);
            GZIPInputStream gis = new GZIPInputStream(is);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];

            int len;
            while ((len = gis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, len);
            }

            decompressedData = bos.toByteArray();

            is.close();
            gis.close();
            bos.close();

            saveBytes(decompressedData, destFile);
        } catch (IOException e) {
            // A missing source file, a bad gzip format and a failed save all end here with null.
            return null;
        }

        return decompressedData;
    }

    /**
     * Streams the decompressed bytes straight into file instead of buffering them, and returns
     * that file; a null file is returned unchanged.
     */
    public static File decompressGzipBytesToFile(byte[] gzipFileData, File file) throws IOException {
        if (file == null)
            return file;

        if (file.exists())
            file.delete();

        InputStream is = new ByteArrayInputStream(gzipFileData);
        GZIPInputStream gis = new GZIPInputStream(is);
        FileOutputStream fos = new FileOutputStream(file);

        byte[] buffer = new byte[512];

        int len;
        try {
            while ((len = gis.read(buffer, 0, buffer.length)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A corrupt or truncated input leaves no partial file behind.
            fos.close();
            file.delete();
            throw e;
        }

        fos.flush();
        is.close();
        gis.close();
        fos.close();

        return file;
    }
}
