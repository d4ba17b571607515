package com.emc.brs.commons.utils.jaxb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBException;

/**
 * DefaultXmlStore class.
 */
public class DefaultXmlStore<T> implements XmlStore<T> {

    @Override
    public T load(final File file, final Class<T> clazz) throws JAXBException, IOException {
        // A new JAXB context is built on every load, which is costly when called repeatedly.
        JAXBContextWrapper jaxbContext = new JAXBContextWrapper(new Class<?>[] {clazz});
        try (InputStream is = new FileInputStream(file)) {
            // Unchecked cast; a root element of a different type shows up later as a
            // ClassCastException at the caller.
            return (T) jaxbContext.unmarshal(is);
        }
    }

    @Override
    public void save(final T data, final File file) throws JAXBException, IOException {
        // A bare file name has no parent, so nothing is created for it.
        File parent = file.getParentFile();
        if (parent != null)
            parent.mkdirs();
        // Binds to the runtime class of data; the XML is made in memory first, so a failure
        // leaves an existing file as it was.
        JAXBContextWrapper jaxbContext = new JAXBContextWrapper(new Class<?>[] {data.getClass()});
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        jaxbContext.marshal(data, xml);
        try (OutputStream os = new FileOutputStream(file)) {
            xml.writeTo(os);
        }
    }

}
