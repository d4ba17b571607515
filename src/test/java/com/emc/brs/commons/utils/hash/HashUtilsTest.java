/*
 * Writes the three bytes "abc" to a temp file and checks the lowercase hex MD5, SHA-1 and SHA-256
 * digests HashUtils returns for that file.
 */
package com.emc.brs.commons.utils.hash;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HashUtilsTest {

    @Test
    void hashesFileContent(@TempDir final Path dir) throws Exception {
        // US_ASCII fixes the content at exactly three bytes, so the digests do not depend on the
        // platform encoding.
        File f = Files.write(dir.resolve("abc.txt"), "abc".getBytes(StandardCharsets.US_ASCII)).toFile();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5sum(f));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.sha1sum(f));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.sha2sum(f));
    }
}
