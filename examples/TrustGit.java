import com.emc.brs.commons.utils.cli.CLIUtils;
import com.emc.brs.commons.utils.hash.HashUtils;
import com.emc.brs.maven.mdev.common.GitSetup;

import java.io.File;

import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusContainer;
import org.codehaus.plexus.util.cli.Commandline;

/**
 * Looks up GitSetup from a Plexus container and trusts the EMC root certificate in git.
 * It writes ~/.config/git/trust.pem and changes the user's global git configuration.
 */
public class TrustGit {

    public static void main(String[] args) throws Exception {
        PlexusContainer container = new DefaultPlexusContainer();
        try {
            container.initialize();
            container.start();
            GitSetup gitSetup = (GitSetup) container.lookup(GitSetup.class.getName());
            gitSetup.trustEmcCertificate();
        } finally {
            // dispose runs even when lookup or trustEmcCertificate throws, so the container is
            // released before the exception leaves main.
            container.dispose();
        }

        // This is the file trustEmcCertificate writes, so the printed hash and git setting show
        // what git now uses.
        File trust = new File(System.getProperty("user.home"), ".config/git/trust.pem");
        System.out.println("sha256 " + HashUtils.sha2sum(trust));
        Commandline cl = new Commandline("git config --global http.sslCAInfo");
        System.out.println("http.sslCAInfo " + CLIUtils.executeQuietly(cl).getLeft().trim());
    }
}
