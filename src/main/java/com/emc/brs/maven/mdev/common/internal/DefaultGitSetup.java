/*
 * Writes a root certificate bundled on the classpath to a file under the user's home directory,
 * then runs git config --global to point http.sslCAInfo at that file. Any failure, from the copy
 * or from the git run, is rethrown as ImportCertificatesException.
 */
package com.emc.brs.maven.mdev.common.internal;

import com.emc.brs.commons.utils.cli.CLIUtils;
import com.emc.brs.commons.utils.resource.ResourceUtils;
import com.emc.brs.maven.mdev.common.GitSetup;

import java.io.File;

import org.codehaus.plexus.component.annotations.Component;
import org.codehaus.plexus.util.cli.Commandline;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GIT setup.
 *
 */
@Component(role=GitSetup.class)
public class DefaultGitSetup implements GitSetup {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Place the public EMC root certificate in the home directory of the current user, and configure GIT to use that file.
     */
    public void trustEmcCertificate() {
        try {
            // Resolves to ~/.config/git/trust.pem; the result of mkdirs is ignored, and if the
            // directory cannot be created the copy below fails and is wrapped.
            File gitUserConfigTrustCert = new File(System.getProperty("user.home"), ".config/git/trust.pem");
            gitUserConfigTrustCert.getParentFile().mkdirs();

            // The resource path is the package name with dots turned into slashes plus the file
            // name, i.e. com/emc/brs/maven/mdev/common/internal/ followed by the .pem name.
            ResourceUtils.copy(DefaultImportCertificates.class.getPackage().getName().replaceAll("\\.", "/") + "/" + Certificate.EMC_ROOT_CA_ad12d54b.file, gitUserConfigTrustCert);

            log.info("EMC certificate stored at " + gitUserConfigTrustCert);
            Commandline cl = new Commandline();
            cl.setExecutable("git");
            cl.createArg().setValue("config");
            cl.createArg().setValue("--global");
            cl.createArg().setValue("http.sslCAInfo");
            cl.createArg().setFile(gitUserConfigTrustCert);

            log.info(cl.toString());
            CLIUtils.execute(cl);
        } catch (Exception e) {
            throw new ImportCertificatesException("Unable to setup GIT trust certificate", e);
        }
    }
}
