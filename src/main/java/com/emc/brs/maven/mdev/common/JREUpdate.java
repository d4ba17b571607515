package com.emc.brs.maven.mdev.common;

/**
 * Updates to the JRE trust store and security policy.
 *
 */
public interface JREUpdate {
    /**
     * Adds the certificate chain to the JRE trust store.
     */
    void importTrustedCertificateChain();

    void removeTrustedCertificateChain();

    void enableUnlimitedStrengthJurisdictionPolicy();
}
