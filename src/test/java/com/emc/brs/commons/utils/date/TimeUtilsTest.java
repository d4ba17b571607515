/*
 * Checks that ISO-8601 text ending in Z parses to the same instant whatever the default zone is,
 * that other layouts throw ParseException, and that sleep reports an interrupt.
 */
package com.emc.brs.commons.utils.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class TimeUtilsTest {

    @Test
    void parsesIsoTextAsUtcAndRefusesOtherForms() throws Exception {
        TimeZone defaultZone = TimeZone.getDefault();
        // With a default zone 5h30 off UTC, a parser that ignored the Z would land 19,800,000 ms
        // away from the expected value; finally restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            // 2024-03-05T06:07:08.009Z in milliseconds since the epoch
            assertEquals(new Date(1709618828009L), TimeUtils.ISO2Date("2024-03-05T06:07:08.009Z"));
        } finally {
            TimeZone.setDefault(defaultZone);
        }
        assertThrows(ParseException.class, () -> TimeUtils.ISO2Date("05/03/2024 06:07"));
    }

    @Test
    void sleepReportsInterruption() {
        assertTrue(TimeUtils.sleep(1));
        Thread.currentThread().interrupt();
        assertFalse(TimeUtils.sleep(1000));
        // Passing needs the interrupt flag still set after sleep returns false; Thread.interrupted
        // also clears it so it cannot leak into later tests on this thread.
        assertTrue(Thread.interrupted());
    }
}
