package com.emc.brs.commons.utils.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * ConnectionUtils class.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    public static Connection getConnection(final String url, String username,
                                           final String password, final Properties additionalProperties) throws SQLException {

        Properties dbProps = new Properties();
        // Copying into a new Properties leaves the caller's object unchanged by the puts that
        // follow.
        if (additionalProperties != null)
            dbProps.putAll(additionalProperties);

        username = splitUserDomainIfAny(username, dbProps);

        if (username != null)
            dbProps.put("user", username);
        if (password != null)
            dbProps.put("password", password);


        Connection conn = DriverManager.getConnection(url, dbProps);
        if (conn == null)
            throw new SQLException("No suitable Driver for " + url);

        return conn;
    }



    public static Connection getConnection(final String driver, final String url, String username,
                                           final String password, final Properties additionalProperties) throws SQLException {

        Properties dbProps = new Properties();
        if (additionalProperties != null)
            dbProps.putAll(additionalProperties);

        username = splitUserDomainIfAny(username, dbProps);
        if (username != null)
            dbProps.put("user", username);
        if (password != null)
            dbProps.put("password", password);

        Driver driverInstance = null;
        try {
            Class<?> driverClass = Class.forName(driver);
            // The class needs a public no-argument constructor. Any failure other than a missing
            // class, such as a failed cast to Driver, is wrapped as "Failure loading driver".
            driverInstance = (Driver) driverClass.newInstance();
        }
        catch (ClassNotFoundException e) {
            throw new SQLException("Driver class not found: " + driver, e);
        }
        catch (Exception e) {
            throw new SQLException("Failure loading driver: " + driver, e);
        }

        // Under the JDBC contract, Driver.connect returns null when the driver does not accept the
        // URL, and that case is turned into an SQLException.
        Connection conn = driverInstance.connect(url, dbProps);
        if (conn == null)
            throw new SQLException("No suitable Driver for " + url);

        return conn;
    }


    public static void closeQuietly(final Connection conn) {
        if (conn != null) {
            try { conn.close(); } catch (SQLException ignore) {}
        }
    }

    public static void closeQuietly(final Statement stmt) {
        if (stmt != null) {
            try { stmt.close(); } catch (SQLException ignore) {}
        }
    }

    public static void closeQuietly(final ResultSet rs) {
        if (rs != null) {
            try { rs.close(); } catch (SQLException ignore) {}
        }
    }

    /**
     * Resources are closed in reverse order of creation: result set, then statement, then
     * connection. Any null argument is skipped.
     */
    public static void closeQuietly(final ResultSet rs, final Statement statement, final Connection connection) {
        closeQuietly(rs);
        closeQuietly(statement);
        closeQuietly(connection);
    }

    // note that the username may be null!
    private static String splitUserDomainIfAny(String username, final Properties dbProps) {
        if (!StringUtils.isEmpty(username)) {
            String[] tokens = StringUtils.split(username, "\\");
            if (tokens.length == 2) {
                dbProps.put("domain", tokens[0]);
                username = tokens[1];
            }
        }
        return username;
    }
}
