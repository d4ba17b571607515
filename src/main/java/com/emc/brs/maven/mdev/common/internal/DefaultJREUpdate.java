/*
 * Implements JREUpdate by handing the configured JRE home to DefaultImportCertificates before
 * delegating keystore import and removal to it, and by editing the JRE's java.security file
 * directly to set crypto.policy to unlimited. When no JRE home is set, or it does not exist, the
 * running JVM's java home is used.
 */
package com.emc.brs.maven.mdev.common.internal;

import com.emc.brs.maven.mdev.common.JREUpdate;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.SystemUtils;
import org.codehaus.plexus.component.annotations.Component;
import org.codehaus.plexus.component.annotations.Requirement;

/**
 * JRE and keystore changes.
 *
 */
@Component(role = JREUpdate.class)
public class DefaultJREUpdate implements JREUpdate {
    private File jreHome;

    @Requirement
    DefaultImportCertificates importCertificates;

    /**
     * Update the Java keystore to include the trusted root and intermediary certificates
     */
    @Override
    public void importTrustedCertificateChain() {
        // The home is passed on each call so the import component works on the same JRE as this
        // one; null makes it fall back to the JVM's own cacerts.
        importCertificates.setJreHome(jreHome);
        importCertificates.execute();
    }

    @Override
    public void removeTrustedCertificateChain() {
        importCertificates.setJreHome(jreHome);
        importCertificates.revert();
    }

    /**
     * Enable Unlimited Strength Jurisdiction Policy
     */
    @Override
    public void enableUnlimitedStrengthJurisdictionPolicy() {

        // With jreHome /opt/jre this edits /opt/jre/lib/security/java.security; save() writes the
        // whole file back, so the process needs write access to it.
        File file = new File(getJavaHome(), "lib/security/java.security");

        try {
            PropertiesConfiguration config = new PropertiesConfiguration(file);
            config.setProperty("crypto.policy", "unlimited");
            config.save();
        } catch (ConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    public void setJreHome(File jreHome) {
        this.jreHome = jreHome;
    }

    private File getJavaHome() {
        File javaHome;
        if (null != jreHome && jreHome.exists()) {
            javaHome = jreHome;
        } else {
            javaHome = SystemUtils.getJavaHome();
        }
        return javaHome;
    }
}
