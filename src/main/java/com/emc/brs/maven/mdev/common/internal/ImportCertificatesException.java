/*
 * Unchecked exception thrown by certificate import, removal and git trust setup, with an optional
 * message and cause.
 */
package com.emc.brs.maven.mdev.common.internal;

public class ImportCertificatesException extends RuntimeException {
    public ImportCertificatesException() {
    }

    public ImportCertificatesException(String message) {
        super(message);
    }

    public ImportCertificatesException(String message, Exception e) {
        super(message, e);
    }
}
