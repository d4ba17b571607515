/*
 * Manages entries in a JRE cacerts keystore by driving the keytool command through the KeyTool
 * component. execute checks write access, imports the root and then the intermediate certificates,
 * and deletes any revoked ones; revert undoes this in reverse. Each import or delete first lists
 * the keystore to skip entries already present or already absent, so running either operation
 * twice changes nothing the second time. The JRE home set through setJreHome decides which cacerts
 * file and fallback temp directory are used.
 */
package com.emc.brs.maven.mdev.common.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.apache.maven.shared.utils.cli.CommandLineUtils;
import org.apache.maven.shared.utils.cli.javatool.JavaToolException;
import org.apache.maven.shared.utils.cli.javatool.JavaToolResult;
import org.codehaus.mojo.keytool.KeyTool;
import org.codehaus.mojo.keytool.KeyToolUtil;
import org.codehaus.mojo.keytool.requests.KeyToolDeleteRequest;
import org.codehaus.mojo.keytool.requests.KeyToolImportCertificateRequest;
import org.codehaus.mojo.keytool.requests.KeyToolListRequest;
import org.codehaus.plexus.component.annotations.Component;
import org.codehaus.plexus.component.annotations.Requirement;
import org.codehaus.plexus.util.IOUtil;
import org.codehaus.plexus.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(role = DefaultImportCertificates.class)
public class DefaultImportCertificates {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * The same store password is sent with every list, import and delete request.
     */
    private static final String JRE_CACERTS_PW = "changeit";
    @Requirement
    private KeyTool keytool;
    private File jreHome;

    public void setJreHome(File jreHome) {
        this.jreHome = jreHome;
    }

    private File getCacerts() {
        File cacerts;
        // Example: jreHome /opt/jre gives /opt/jre/lib/security/cacerts; a null or missing home
        // falls back to the cacerts of the JRE that KeyToolUtil locates.
        if (null != jreHome && jreHome.exists()) {
            cacerts = new File(jreHome, "lib" + File.separator + "security" + File.separator + "cacerts");
        } else {
            cacerts = KeyToolUtil.getJRECACerts();
        }
        log.info("JRE cacerts: {} ", cacerts);
        return cacerts;
    }

    private File getTempDir() {
        File tempDir;

        String tmpdir = System.getProperty("java.io.tmpdir");
        // The fallback applies only when java.io.tmpdir is unset or empty; temp files then go into
        // the JRE's lib/security directory.
        if (StringUtils.isNotEmpty(tmpdir)) {
            tempDir = new File(tmpdir);
        } else {
            tempDir = new File(jreHome, "lib" + File.separator + "security");
        }
        log.debug("tempDir={}", tempDir);
        return tempDir;
    }

    private void importCertificates(Certificate[] certificates, File cacerts) {
        // keytool -import -alias myimportedcert -file
        // /path/to/mycert.cer -keystore
        // /jdk1.5.0_09/jre/lib/security/cacerts -storepass changeit
        KeyToolImportCertificateRequest request = new KeyToolImportCertificateRequest();
        request.setKeystore(cacerts.getAbsolutePath());
        request.setStorepass(JRE_CACERTS_PW);
        // One request is reused for every certificate, with only alias and file changing per
        // iteration; noprompt keeps keytool from waiting for a yes/no answer.
        request.setNoprompt(true);
        request.setTrustcacerts(true);
        OutputStream os = null;
        InputStream is = null;
        for (Certificate certificate : certificates) {
            // Skipping aliases already present makes a repeated run import only what is missing.
            if (existsCertificate(certificate, cacerts)) {
                log.info("Skip import {} already exists ", certificate.alias);
                continue;
            }
            log.debug("Copying {} from {}", certificate.file, this.getClass().getPackage());
            is = this.getClass().getResourceAsStream(certificate.file);
            if (null == is) {
                throw new ImportCertificatesException(certificate.file + " file not available.");
            }
            File file = null;

            try {
                // A new owner-only file with an unpredictable name, so that no other user can
                // replace it before keytool reads it.
                file = Files.createTempFile(getTempDir().toPath(), certificate.name(), ".pem").toFile();
                log.debug("Certificate Path: {}", file.getAbsolutePath());
                os = new FileOutputStream(file);
                // copy the certificate from the classpath to the user path in order for keytool to be able to look up the file
                IOUtil.copy(is, os);
                request.setAlias(certificate.alias);
                request.setFile(file.getAbsolutePath());

                JavaToolResult result = keytool.execute(request);
                int exitCode = result.getExitCode();
                // A nonzero exit stops the loop; certificates imported earlier in the same call
                // stay in the keystore.
                if (exitCode != 0) {
                    throw new ImportCertificatesException("Keytool execute error with exit code " + exitCode);
                }
            } catch (IOException e) {
                throw new ImportCertificatesException("Failed to copy file: " + e.getMessage());
            } catch (JavaToolException e) {
                throw new ImportCertificatesException("Keytool execute exception: " + e.getMessage());
            } finally {
                // Streams are closed on every iteration; the temp copy is only scheduled for
                // deletion and stays on disk until the JVM exits.
                IOUtil.close(os);
                IOUtil.close(is);
                if (file != null) {
                    file.deleteOnExit();
                }
            }
            log.info("{} successfully imported to the keystore", certificate.alias);
        }
    }

    private void removeCertificates(Certificate[] certificates, File cacerts) {
        KeyToolDeleteRequest request = new KeyToolDeleteRequest();
        request.setKeystore(cacerts.getAbsolutePath());
        request.setStorepass(JRE_CACERTS_PW);
        for (Certificate certificate : certificates) {
            // Absent aliases are skipped rather than treated as errors.
            if (!existsCertificate(certificate, cacerts)) {
                log.info("Skip delete, {} does not exists", certificate.alias);
                continue;
            }

            try {
                request.setAlias(certificate.alias);
                JavaToolResult result = keytool.execute(request);
                int exitCode = result.getExitCode();
                if (exitCode != 0) {
                    throw new ImportCertificatesException("Keytool execute error with exit code " + exitCode);
                }
            } catch (JavaToolException e) {
                throw new ImportCertificatesException("Keytool execute exception: " + e.getMessage());
            }
            log.info("{} successfully removed from the keystore", certificate.alias);
        }
    }

    public void execute() {
        log.debug("execute()");
        File cacerts = getCacerts();
        // On Windows this tests administrator rights instead of file permissions; see canWrite.
        if (!canWrite(cacerts)) {
            throw new ImportCertificatesException("Cannot write to " + cacerts + ".  You need to run as administrator");
        }
        // With the current arrays this imports three roots, then seven intermediates, and the
        // revoke step loops zero times because that array is empty.
        importCertificates(Certificate.root, cacerts);
        importCertificates(Certificate.intermediate, cacerts);
        removeCertificates(Certificate.revoke, cacerts);
    }

    public void revert() {
        File cacerts = getCacerts();
        if (!cacerts.canWrite()) {
            throw new ImportCertificatesException("Cannot write to " + cacerts + ".  You need to run as administrator");
        }
        // Reverse of execute: intermediates are deleted before roots, then anything in revoke is
        // imported back.
        removeCertificates(Certificate.intermediate, cacerts);
        removeCertificates(Certificate.root, cacerts);
        importCertificates(Certificate.revoke, cacerts);
    }

    private boolean existsCertificate(Certificate certificate, File keystore) {
        KeyToolListRequest listRequest = new KeyToolListRequest();
        listRequest.setKeystore(keystore.getAbsolutePath());
        listRequest.setStorepass(JRE_CACERTS_PW);
        listRequest.setSystemOutStreamConsumer(new CommandLineUtils.StringStreamConsumer());
        try {
            // Each call runs a full keytool -list, so a pass over n certificates lists the store n
            // times.
            keytool.execute(listRequest);
        } catch (JavaToolException e) {
            throw new ImportCertificatesException(e.getMessage());
        }
        String output = ((CommandLineUtils.StringStreamConsumer) listRequest.getSystemOutStreamConsumer()).getOutput();

        // Substring match of the lower-cased alias against the whole listing; for example, an
        // alias "My Root CA" is searched as "my root ca".
        return StringUtils.contains(output, certificate.alias.toLowerCase());
    }

    private boolean canWrite(File file) {
        String os = System.getProperty("os.name");
        // An os.name that contains "win" once lower-cased, as "Windows" does, selects the
        // administrator check.
        if (StringUtils.contains(StringUtils.lowerCase(os), "win")) {
            return this.runAsAdministrator();
        } else {
            return file.canWrite();
        }
    }

    /**
     * Check whether the current process runs as an administrator, by writing to the system preferences.
     */
    private boolean runAsAdministrator() {
        // Disable System.err so we don't normally see the stackTrace
        Preferences prefs = Preferences.systemRoot();
        PrintStream systemErr = System.err;
        // System.err is restored in finally so later output reaches the original stream again, and
        // locking on that stream keeps two callers of this method from interleaving the swap.
        synchronized (systemErr) {
            System.setErr(null);
            try {
                // Writing, removing and flushing a key under the system preferences root needs
                // elevated rights; any exception from these steps reports false.
                prefs.put("foo", "bar");
                prefs.remove("foo");
                prefs.flush();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                System.setErr(systemErr);
            }
        }
    }
}
