/*
 * Command-line entry point that starts a Plexus container, looks up the JREUpdate component and,
 * depending on the -r flag, either removes the trusted certificate chain from the JRE keystore or
 * imports it and enables the unlimited crypto policy. The container is disposed in the finally
 * block, so it is released even when a step throws.
 */
package com.emc.brs.maven.mdev.cli;

import com.emc.brs.maven.mdev.common.JREUpdate;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MdevCli {
    private static final Logger log = LoggerFactory.getLogger(MdevCli.class);

    public static void main(String[] args) throws Exception {
        log.debug("main()");

        Options options = new Options();
        // -r takes no argument; its presence alone selects revert mode.
        options.addOption("r", false, "revert");

        CommandLineParser parser = new DefaultParser();

        CommandLine cmd = parser.parse(options, args);

        PlexusContainer container = new DefaultPlexusContainer();
        
        try {
            container.initialize();
            container.start();
            
            JREUpdate jreUpdate = (JREUpdate) container.lookup(JREUpdate.class.getName());
            
            if ( cmd.hasOption("r")){
                jreUpdate.removeTrustedCertificateChain();           
            } else{
                jreUpdate.importTrustedCertificateChain();
                jreUpdate.enableUnlimitedStrengthJurisdictionPolicy();
            }
            
        } finally {
            container.dispose();
        }

    }
}
