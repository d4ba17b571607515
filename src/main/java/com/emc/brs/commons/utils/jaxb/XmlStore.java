/*
 * Contract for reading an object of a given class from an XML file and writing one to a file.
 */
package com.emc.brs.commons.utils.jaxb;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * XmlStore interface.
 */
public interface XmlStore<T> {

    public T load(File file, Class<T> clazz) throws JAXBException, IOException;

    public void save(T data, File file) throws JAXBException, IOException;
}
