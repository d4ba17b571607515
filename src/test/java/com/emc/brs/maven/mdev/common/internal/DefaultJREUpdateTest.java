/*
 * Exercises DefaultJREUpdate against a fake JRE home in a temp folder: importing the trusted
 * certificate chain into lib/security/cacerts, switching crypto.policy in java.security to
 * unlimited, and removing the chain again. Each test gets new temp folders and a freshly started
 * Plexus container, disposed after it, and the update is pointed at the temp JRE home before any
 * call.
 */
package com.emc.brs.maven.mdev.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.emc.brs.maven.mdev.common.JREUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Properties;

import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusContainer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultJREUpdateTest {

    /**
     * The test writes and reads the keystore with this password, so the import only succeeds if
     * the update opens cacerts with the same one.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    @TempDir
    Path jreHome;

    @TempDir
    Path tempDir;

    private PlexusContainer container;
    private DefaultJREUpdate jreUpdate;

    @BeforeEach
    void lookUp() throws Exception {
        Files.createDirectories(jreHome.resolve("lib/security"));
        container = new DefaultPlexusContainer();
        container.initialize();
        container.start();
        // lookup returns Object; the cast to the implementation gives access to setJreHome.
        jreUpdate = (DefaultJREUpdate) container.lookup(JREUpdate.class.getName());
        jreUpdate.setJreHome(jreHome.toFile());
    }

    @AfterEach
    void dispose() {
        container.dispose();
    }

    /**
     * Counts the Certificate constants whose alias is in the keystore, so the result measures how
     * much of the chain is present, not how many entries the store holds.
     */
    private int chainAliasesIn(final File cacerts) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream is = new FileInputStream(cacerts)) {
            store.load(is, PASSWORD);
        }
        int count = 0;
        for (Certificate certificate : Certificate.values()) {
            if (store.containsAlias(certificate.alias)) {
                count++;
            }
        }
        return count;
    }

    @Test
    void importsSetsPolicyAndRemoves() throws Exception {
        File cacerts = jreHome.resolve("lib/security/cacerts").toFile();
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, PASSWORD);
        try (OutputStream os = new FileOutputStream(cacerts)) {
            empty.store(os, PASSWORD);
        }
        Path javaSecurity = jreHome.resolve("lib/security/java.security");
        // Properties.load reads ISO-8859-1, hence that charset; the securerandom line lets the
        // test check that unrelated settings survive the policy change.
        Files.write(javaSecurity, "securerandom.source=file:/dev/random\ncrypto.policy=limited\n".getBytes(StandardCharsets.ISO_8859_1));

        // A folder left in the temp directory under a certificate's file name does not stop the import.
        Files.createDirectory(tempDir.resolve(Certificate.GODADDY_ROOT_CA.file));
        String tmpdir = System.getProperty("java.io.tmpdir");
        // Pointing java.io.tmpdir at tempDir puts the folder created above in the import's way;
        // the original value is restored in finally.
        System.setProperty("java.io.tmpdir", tempDir.toString());
        try {
            jreUpdate.importTrustedCertificateChain();
        } finally {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        assertEquals(10, chainAliasesIn(cacerts));
        // A second import must succeed and leave the same 10 aliases.
        jreUpdate.importTrustedCertificateChain();
        assertEquals(10, chainAliasesIn(cacerts));

        jreUpdate.enableUnlimitedStrengthJurisdictionPolicy();
        Properties properties = new Properties();
        try (InputStream is = Files.newInputStream(javaSecurity)) {
            properties.load(is);
        }
        assertEquals("unlimited", properties.getProperty("crypto.policy"));
        assertEquals("file:/dev/random", properties.getProperty("securerandom.source"));

        jreUpdate.removeTrustedCertificateChain();
        // Removal must drop every Certificate alias, leaving 0.
        assertEquals(0, chainAliasesIn(cacerts));
    }

    @Test
    void refusesCacertsThatCannotBeWritten() {
        // This test never creates a cacerts file, so the import must fail with a message starting
        // "Cannot write to ".
        ImportCertificatesException e = assertThrows(ImportCertificatesException.class,
                () -> jreUpdate.importTrustedCertificateChain());
        assertTrue(e.getMessage().startsWith("Cannot write to "), e.getMessage());
    }
}
