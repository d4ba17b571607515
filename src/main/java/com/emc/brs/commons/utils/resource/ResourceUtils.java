package com.emc.brs.commons.utils.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * ResourceUtils class.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Copies a class-path resource to a file, replacing what is there.
     * @param resource the resource path, without a leading slash
     * @param file the target file
     * @throws IOException if the resource is not found or cannot be copied
     */
    public static void copy(final String resource, final File file) throws IOException {
        // The class loader takes paths without a leading slash, and a missing resource gives null
        // rather than an exception.
        try (InputStream is = ResourceUtils.class.getClassLoader().getResourceAsStream(resource)) {
            if (is == null) {
                throw new IOException("Resource not found: " + resource);
            }
            // Without REPLACE_EXISTING, Files.copy throws FileAlreadyExistsException when the
            // target exists.
            Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

}
