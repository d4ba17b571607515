/*
 * Runs real shell commands through CLIUtils and checks exit-code handling, stdin feeding, and how
 * stdout and stderr come back or end up in the exception message. Each case builds its command
 * with the sh helper, so the tests need a POSIX shell on the path.
 */
package com.emc.brs.commons.utils.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.tuple.Pair;
import org.codehaus.plexus.util.cli.CommandLineException;
import org.codehaus.plexus.util.cli.CommandLineUtils.StringStreamConsumer;
import org.codehaus.plexus.util.cli.Commandline;
import org.junit.jupiter.api.Test;

class CLIUtilsTest {

    /**
     * The whole script goes in one argument after -c, so the shell itself handles the semicolons
     * and redirections inside it.
     */
    private static Commandline sh(final String script) {
        Commandline cl = new Commandline();
        cl.setExecutable("sh");
        cl.createArg().setValue("-c");
        cl.createArg().setValue(script);
        return cl;
    }

    @Test
    void acceptedExitCodesDecide() throws Exception {
        // Exit code 3 must pass when the accepted codes include it, while the overload without
        // codes must reject it with a message ending in that code.
        CLIUtils.execute(sh("exit 3"), new int[] {0, 3});
        CommandLineException e = assertThrows(CommandLineException.class, () -> CLIUtils.execute(sh("exit 3")));
        assertTrue(e.getMessage().endsWith("code: 3"), e.getMessage());
    }

    @Test
    void stdinIsFedToOwnConsumers() throws Exception {
        StringStreamConsumer out = new StringStreamConsumer();
        // cat copies its stdin to stdout, so out only holds "fed" if the stream reached the
        // process; trim drops the trailing newline.
        CLIUtils.execute(sh("cat"), new ByteArrayInputStream("fed\n".getBytes(StandardCharsets.UTF_8)),
                out, new StringStreamConsumer());
        assertEquals("fed", out.getOutput().trim());
    }

    @Test
    void executeQuietlyReturnsOutputsAndFailsWithStderr() throws Exception {
        // Left holds stdout and right holds stderr; a non-zero exit must instead throw with the
        // code and the stderr text in the message.
        Pair<String, String> result = CLIUtils.executeQuietly(sh("echo out; echo err >&2"));
        assertEquals("out", result.getLeft().trim());
        assertEquals("err", result.getRight().trim());
        CommandLineException e = assertThrows(CommandLineException.class,
                () -> CLIUtils.executeQuietly(sh("echo broken >&2; exit 2")));
        assertTrue(e.getMessage().contains("code: 2 with error:broken"), e.getMessage());
    }
}
