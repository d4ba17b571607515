/*
 * Round-trips a JAXB bean through DefaultXmlStore and checks the bytes JAXBContextWrapper.marshal
 * writes when its flag is true.
 */
package com.emc.brs.commons.utils.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultXmlStoreTest {

    /**
     * JAXB needs a public static nested class it can construct without arguments; the public field
     * is bound as the name element.
     */
    @XmlRootElement
    public static class Item {
        public String name;
    }

    @Test
    void savesIntoNewFolderAndLoadsBack(@TempDir final Path dir) throws Exception {
        Item item = new Item();
        item.name = "first";
        // None of the folders on this path exist yet, so save must create the parents before
        // writing.
        File file = dir.resolve("new/folder/item.xml").toFile();
        DefaultXmlStore<Item> store = new DefaultXmlStore<>();
        store.save(item, file);
        assertEquals("first", store.load(file, Item.class).name);
    }

    @Test
    void marshalsInUnicode() throws Exception {
        Item item = new Item();
        item.name = "first";
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new JAXBContextWrapper(new Class<?>[] {Item.class}).marshal(item, os, true);
        // The "Unicode" charset decodes UTF-16 with a byte-order mark, so the element text is
        // found only if the bytes are in that encoding.
        assertTrue(new String(os.toByteArray(), "Unicode").contains("<name>first</name>"));
    }
}
