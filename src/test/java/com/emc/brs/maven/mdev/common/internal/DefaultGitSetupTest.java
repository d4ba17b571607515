/*
 * Starts a Plexus container, looks up GitSetup, and checks that the trust call writes the bundled
 * certificate to .config/git/trust.pem under user.home and sets the global git http.sslCAInfo to
 * that file's path. It then makes user.home a plain file so that folder cannot be created, and
 * expects ImportCertificatesException. The finally block restores user.home and disposes the
 * container whatever the outcome.
 */
package com.emc.brs.maven.mdev.common.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.emc.brs.commons.utils.cli.CLIUtils;
import com.emc.brs.maven.mdev.common.GitSetup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusContainer;
import org.codehaus.plexus.util.IOUtil;
import org.codehaus.plexus.util.cli.Commandline;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Surefire points user.home and HOME at a folder under target/, so the real git configuration is never touched.
 */
class DefaultGitSetupTest {

    @Test
    void trustsEmcCertificateInGit(@TempDir final Path dir) throws Exception {
        PlexusContainer container = new DefaultPlexusContainer();
        String home = System.getProperty("user.home");
        try {
            container.initialize();
            container.start();
            GitSetup gitSetup = (GitSetup) container.lookup(GitSetup.class.getName());

            gitSetup.trustEmcCertificate();
            File trust = new File(home, ".config/git/trust.pem");
            assertArrayEquals(IOUtil.toByteArray(getClass().getResourceAsStream(Certificate.EMC_ROOT_CA_ad12d54b.file)),
                    Files.readAllBytes(trust.toPath()));
            Commandline cl = new Commandline("git config --global http.sslCAInfo");
            // git prints the configured value with a trailing newline, hence the trim before
            // comparing it with the trust file's path.
            assertEquals(trust.getPath(), CLIUtils.executeQuietly(cl).getLeft().trim());

            // A regular file cannot hold the .config/git folders, so the second call must fail
            // with this exception type and its fixed message.
            System.setProperty("user.home", Files.createFile(dir.resolve("plain")).toString());
            ImportCertificatesException e = assertThrows(ImportCertificatesException.class, gitSetup::trustEmcCertificate);
            assertEquals("Unable to setup GIT trust certificate", e.getMessage());
        } finally {
            System.setProperty("user.home", home);
            container.dispose();
        }
    }
}
