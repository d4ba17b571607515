package com.emc.brs.commons.utils.cli;

import java.io.InputStream;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.plexus.util.cli.CommandLineException;
import org.codehaus.plexus.util.cli.CommandLineUtils;
import org.codehaus.plexus.util.cli.CommandLineUtils.StringStreamConsumer;
import org.codehaus.plexus.util.cli.Commandline;
import org.codehaus.plexus.util.cli.DefaultConsumer;
import org.codehaus.plexus.util.cli.StreamConsumer;

/**
 * CLIUtils class.
 * Contains methods to run local commands
 */
public class CLIUtils {

    /**
     * Prefix for every failed-exit exception; the exit code is appended, and executeQuietly also
     * appends the captured stderr.
     */
    private static final String BAD_EXIT_CODE_ERROR_STR = "Not acceptable Commandline execution exist code: ";
    /**
     * Shared array used as the default set of accepted exit codes; it holds only 0, so any nonzero
     * exit fails.
     */
    private final static int[] DEFAULT_EXITCODES = new int[] { 0 };

    private CLIUtils() {
    }


    /**
     * Executes command with defined arguments.
     * Default exit codes list is 0
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code != 0
     * "stdout" and "stderr" are passed to DefaultConsumer instances
     * @param cl Commandline instance
     */
    public static void execute(Commandline cl) throws CommandLineException {
        // Delegates with only exit code 0 accepted.
        execute(cl, DEFAULT_EXITCODES);
    }

    /**
     * Executes command with defined arguments.
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code which not an element of acceptableExitCodes
     * "stdout" and "stderr" are passed to DefaultConsumer instances
     * @param cl Commandline instance
     * @param acceptableExitCodes List of int codes which are acceptable this command
     */
    public static void execute(Commandline cl, int[] acceptableExitCodes) throws CommandLineException {
        // A null input stream means nothing is fed to the command's stdin.
        execute(cl, null, acceptableExitCodes);
    }

    /**
     * Executes command with defined arguments.
     * Default exit codes list is 0
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code != 0
     * "stdout" and "stderr" are passed to DefaultConsumer instances
     * @param cl Commandline instance
     * @param is InputStream instance
     */
    public static void execute(Commandline cl, InputStream is) throws CommandLineException {
        execute(cl, is, DEFAULT_EXITCODES);
    }

    /**
     * Executes command with defined arguments.
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code which not an element of acceptableExitCodes
     * "stdout" and "stderr" are passed to DefaultConsumer instances
     * @param cl Commandline instance
     * @param is InputStream instance
     * @param acceptableExitCodes List of int codes which are acceptable this command
     */
    public static void execute(Commandline cl, InputStream is, int[] acceptableExitCodes) throws CommandLineException {
        // Blocks until the process exits; both output streams go to DefaultConsumer instances
        // rather than being captured.
        int exitCode = CommandLineUtils.executeCommandLine(cl, is, new DefaultConsumer(), new DefaultConsumer());
        // A null acceptableExitCodes array throws NullPointerException in isOK, and an empty array
        // rejects every exit code.
        if (!isOK(exitCode, acceptableExitCodes))
            throw new CommandLineException(BAD_EXIT_CODE_ERROR_STR + exitCode);
    }

    /**
     * Executes command and intercepts outputs to return a result
     * Note that command must exit with code 0 to be exited successfully
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code != 0
     * @param cl command to execute
     * @return pair of stdout and stderr
     */
    public static Pair<String, String> executeQuietly(Commandline cl) throws CommandLineException {
        // Output is captured into strings so it can be returned, or included in the exception
        // message on failure.
        StringStreamConsumer stdout = new StringStreamConsumer();
        StringStreamConsumer stderr = new StringStreamConsumer();
        int exitCode = CommandLineUtils.executeCommandLine(cl, stdout, stderr);
        // Only exit code 0 counts as success here; there is no overload taking other accepted
        // codes.
        if (exitCode != 0)
            throw new CommandLineException(BAD_EXIT_CODE_ERROR_STR + exitCode
                    + " with error:" + stderr.getOutput());
        else
            return new MutablePair<>(stdout.getOutput(), stderr.getOutput());
    }

    /**
     * Executes command with defined arguments.
     * Default exit codes list is 0
     * @throws org.codehaus.plexus.util.cli.CommandLineException if command exit with code != 0
     * @param cl Commandline instance
     * @param is InputStream instance
     * @param stdout StreamConsumer instance
     * @param stderr StreamConsumer instance
     */
    public static void execute(Commandline cl, InputStream is, StreamConsumer stdout, StreamConsumer stderr) throws CommandLineException {
        // The caller's consumers receive the output; only exit code 0 is accepted.
        int exitCode = CommandLineUtils.executeCommandLine(cl, is, stdout, stderr);
        if (exitCode != 0)
            throw new CommandLineException(BAD_EXIT_CODE_ERROR_STR + exitCode);
    }


    /**
     * Check whether exit code is in acceptable codes list
     * @param code - exit code
     * @param acceptableCodes - int array
     * @return true in case when the exitCode is in the acceptableCodes array
     */
    private static boolean isOK(int code, int[] acceptableCodes) {
        // Linear scan; duplicate entries are harmless, e.g. {0, 1, 0} accepts 0 and 1.
        for (int acceptableCode : acceptableCodes) {
            if (acceptableCode == code)
                return true;
        }
        return false;
    }

}
