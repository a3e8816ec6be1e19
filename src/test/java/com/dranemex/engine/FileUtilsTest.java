/*
 * Round-trips a small save payload through FileUtils on real temporary files: a plain write and
 * read, gzip to bytes and back, then gzip to a file and back. It also checks bad input, where each
 * reader should give null and no writer should create a file or change an existing one.
 */
package com.dranemex.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] data = "level=3;coins=120;level=3;coins=120".getBytes(StandardCharsets.UTF_8);

    @Test
    public void savesReadsAndGzipsBothWays() throws Exception {
        File plain = folder.newFile("save.dat");
        FileUtils.saveBytes(data, plain);
        assertArrayEquals(data, FileUtils.getBytes(plain.getPath()));

        // compressToGzipBytes reads the plain file, its gzip bytes are expanded into a.dat, and
        // the file returned is read back for comparison.
        File fromBytes = FileUtils.decompressGzipBytesToFile(FileUtils.compressToGzipBytes(plain), folder.newFile("a.dat"));
        assertArrayEquals(data, FileUtils.getBytes(fromBytes));

        File gzip = FileUtils.compressToGzipFile(folder.newFile("save.gz"), data);
        File dest = folder.newFile("b.dat");
        assertArrayEquals(data, FileUtils.decompressGzipFile(gzip, dest));
        assertArrayEquals(data, FileUtils.getBytes(dest));
    }

    @Test
    public void nullMissingAndCorruptInputsGiveNullAndWriteNothing() throws Exception {
        File missing = new File(folder.getRoot(), "missing");
        assertNull(FileUtils.getBytes((File) null));
        assertNull(FileUtils.getBytes(missing));
        assertNull(FileUtils.compressToGzipBytes(missing));
        // Saving null bytes to a path that doesn't exist must not create the file.
        FileUtils.saveBytes(null, missing);
        assertFalse(missing.exists());

        File corrupt = folder.newFile("corrupt.gz");
        FileUtils.saveBytes(data, corrupt);
        File dest = folder.newFile("dest.dat");
        FileUtils.saveBytes(data, dest);
        // corrupt.gz holds plain bytes rather than gzip, so expanding it must fail; dest was
        // filled beforehand, so the next check shows that a failed expansion leaves it as it was.
        assertNull(FileUtils.decompressGzipFile(corrupt, dest));
        assertArrayEquals(data, FileUtils.getBytes(dest));
    }
}
