/*
 * Saves a bean with a Date through JsonStore, checks how the date is written, loads it back by
 * File and by path string, and expects an IOException for a missing path.
 */
package com.emc.brs.commons.utils.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonStoreTest {

    public static class Item {
        public String name;
        public Date when;
    }

    @Test
    void savesAndLoadsBackByFileAndPath(@TempDir final Path dir) throws Exception {
        Item item = new Item();
        item.name = "first";
        // Date(0) is the epoch, so the file must hold its ISO text in quotes rather than the
        // number 0.
        item.when = new Date(0);
        File file = dir.resolve("item.json").toFile();
        JsonStore<Item> store = new JsonStore<>(Item.class);
        store.save(item, file);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("\"1970-01-01T00:00:00"));
        assertEquals("first", store.load(file).name);
        assertEquals(new Date(0), store.load(file.getPath()).when);
        // A missing path must throw an IOException whose message starts with "Resource not found",
        // rather than yield an empty result.
        IOException e = assertThrows(IOException.class, () -> store.load(dir.resolve("none.json").toString()));
        assertTrue(e.getMessage().startsWith("Resource not found"));
    }
}
