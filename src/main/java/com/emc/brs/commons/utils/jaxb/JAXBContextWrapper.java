/*
 * Wraps one JAXBContext built from a set of binding classes and creates a fresh Marshaller or
 * Unmarshaller on every call, so no marshaller state carries over between calls. The context is
 * set by the array constructor or by init. The no-argument constructor leaves it null, so init
 * must run before unmarshal, either marshal overload or getJAXBContext is used.
 */
package com.emc.brs.commons.utils.jaxb;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * JAXBContextWrapper class.
 */
public class JAXBContextWrapper {

    private JAXBContext context;

    public JAXBContextWrapper() {
    }

    public JAXBContextWrapper(final Class<?>[] bindingClasses) throws JAXBException {
        init(bindingClasses);
    }

    /**
     * Each call builds a new context and replaces the previous one, so classes bound earlier are
     * dropped unless they are passed again.
     */
    public void init(final Class<?>[] bindingClasses) throws JAXBException {
        context = JAXBContext.newInstance(bindingClasses);
    }

    public Object unmarshal(final InputStream is) throws JAXBException {
        Unmarshaller unmarshaller = context.createUnmarshaller();
        return unmarshaller.unmarshal(is);
    }

    public void marshal(final Object object, final OutputStream os) throws JAXBException {
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(object, os);
    }

    public void marshal(final Object object, final OutputStream os, final boolean unicode) throws JAXBException {
        Marshaller marshaller = context.createMarshaller();
        // When unicode is false the encoding is left at the marshaller's default.
        if (unicode)
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "Unicode");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // This property name belongs to the JAXB reference implementation. A provider that does
        // not know it throws PropertyException here, before anything is written.
        marshaller.setProperty("com.sun.xml.bind.indentString", "  ");
        marshaller.marshal(object, os);
    }

    public JAXBContext getJAXBContext() {
        return context;
    }

}
