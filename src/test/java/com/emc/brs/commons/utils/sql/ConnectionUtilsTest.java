/*
 * Opens H2 in-memory databases through both getConnection overloads, one taking only a JDBC URL
 * and one also naming the driver class, then checks closeQuietly, domain-style user names, and the
 * messages for an unknown driver or an unsupported URL.
 */
package com.emc.brs.commons.utils.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ConnectionUtilsTest {

    @Test
    void connectsByUrlAndByDriverClass() throws Exception {
        // Each URL names its own in-memory database, so the two connections never share one.
        Connection byUrl = ConnectionUtils.getConnection("jdbc:h2:mem:byurl", "sa", "", null);
        Connection byDriver = ConnectionUtils.getConnection("org.h2.Driver", "jdbc:h2:mem:bydriver", "sa", "", null);
        assertTrue(byUrl.isValid(1));
        assertTrue(byDriver.isValid(1));
        // The varargs call mixes nulls with a connection; the nulls must be skipped and the
        // connection still closed.
        ConnectionUtils.closeQuietly(null, null, byUrl);
        ConnectionUtils.closeQuietly(byDriver);
        assertTrue(byUrl.isClosed() && byDriver.isClosed());
    }

    @Test
    void domainUserConnectsAsUserAlone() throws Exception {
        // The Java literal holds a single backslash; the domain part up to it must be dropped, and
        // H2 reports the remaining name in upper case.
        Connection conn = ConnectionUtils.getConnection("org.h2.Driver", "jdbc:h2:mem:domain", "CORP\\bob", "", null);
        assertEquals("BOB", conn.getMetaData().getUserName());
        ConnectionUtils.closeQuietly(conn);
    }

    @Test
    void reportsUnknownDriverAndRefusedUrl() {
        SQLException unknown = assertThrows(SQLException.class,
                () -> ConnectionUtils.getConnection("no.such.Driver", "jdbc:h2:mem:x", "sa", "", null));
        assertEquals("Driver class not found: no.such.Driver", unknown.getMessage());
        // The driver class loads here, but no registered driver accepts the jdbc:none scheme.
        SQLException refused = assertThrows(SQLException.class,
                () -> ConnectionUtils.getConnection("org.h2.Driver", "jdbc:none:x", "sa", "", null));
        assertEquals("No suitable Driver for jdbc:none:x", refused.getMessage());
    }
}
