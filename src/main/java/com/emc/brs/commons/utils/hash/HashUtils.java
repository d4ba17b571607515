package com.emc.brs.commons.utils.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * HashUtils class.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * Gets md5 hex.
     * @param f the file
     * @return the hex string
     * @throws IOException e
     */
    public static String md5sum(final File f) throws IOException {
        // The stream is closed even if hashing fails; a missing file throws FileNotFoundException.
        try (InputStream is = new FileInputStream(f)) {
            // Returns 32 lowercase hex characters.
            return DigestUtils.md5Hex(is);
        }
    }

    /**
     * Gets sha1 hex.
     * @param f the file
     * @return the hex string
     * @throws IOException e
     */
    public static String sha1sum(final File f) throws IOException {
        try (InputStream is = new FileInputStream(f)) {
            // Returns 40 lowercase hex characters.
            return DigestUtils.sha1Hex(is);
        }
    }

    /**
     * Gets sha2 hex.
     * @param f the file
     * @return the hex string
     * @throws IOException e
     */
    public static String sha2sum(final File f) throws IOException {
        try (InputStream is = new FileInputStream(f)) {
            // This is SHA-256, returning 64 lowercase hex characters.
            return DigestUtils.sha256Hex(is);
        }
    }

}
