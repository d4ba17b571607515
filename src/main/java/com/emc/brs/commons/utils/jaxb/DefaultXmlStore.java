package com.emc.brs.commons.utils.jaxb;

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
        // Opening the stream truncates the file first, so a marshal failure leaves it empty or
        // partly written.
        try (OutputStream os = new FileOutputStream(file)) {
            // Binds to the runtime class of data; a null data throws NullPointerException after
            // the file is truncated.
            JAXBContextWrapper jaxbContext = new JAXBContextWrapper(new Class<?>[] {data.getClass()});
            jaxbContext.marshal(data, os);
        }
    }

}
