package com.emc.brs.maven.mdev.common;

/**
 * GIT setup.
 */

public interface GitSetup {
    
    /**
     * Place the public EMC root certificate in the home directory of the current user, and configure GIT to use that file.
     */
    void trustEmcCertificate();


}
