/*
 * Reads and writes objects of one fixed class as JSON through a single Jackson ObjectMapper that
 * the constructor configures. Every load overload ends in load(InputStream), and every save
 * overload ends in save(T, OutputStream). The File variants open the stream themselves and close
 * it when they finish.
 */
package com.emc.brs.commons.utils.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JsonStore class.
 */
public class JsonStore<T> {
    private final ObjectMapper mapper = new ObjectMapper();
    private final Class<T> clazz;

    public JsonStore(final Class<T> clazz) {
        this.clazz = clazz;
        // Output is indented and dates are written as ISO 8601 text rather than epoch numbers. A
        // bean with no properties serializes as {} instead of failing.
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.setDateFormat(new ISO8601DateFormat());
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    public T load(final File file) throws IOException {
        try (InputStream is = new FileInputStream(file)) {
            return load(is);
        }
    }

    /**
     * The string is tried first as a filesystem path and then as a classpath resource through this
     * class's loader. For example, "conf/a.json" is read from disk if that file exists, otherwise
     * from the classpath.
     */
    public T load(final String resource) throws IOException {
        File file = new File(resource);
        if (file.exists())
            return load(file);

        InputStream is = this.getClass().getClassLoader().getResourceAsStream(resource);
        // If neither a file nor a resource exists, the caller gets an IOException rather than a
        // null result.
        if (is == null) {
            throw new IOException("Resource not found: " + resource);
        }
        return load(is);
    }

    public T load(final InputStream stream) throws IOException {
        return mapper.readValue(stream, this.clazz);
    }

    public void save(final T data, final File file) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            save(data, os);
        }
    }

    public void save(final T data, final OutputStream stream) throws IOException {
        mapper.writeValue(stream, data);
    }


}
