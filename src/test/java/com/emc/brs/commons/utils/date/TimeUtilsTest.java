package com.emc.brs.commons.utils.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class TimeUtilsTest {

    @Test
    void parsesIsoTextAndRefusesOtherForms() throws Exception {
        Calendar expected = new GregorianCalendar(2024, Calendar.MARCH, 5, 6, 7, 8);
        expected.set(Calendar.MILLISECOND, 9);
        assertEquals(expected.getTime(), TimeUtils.ISO2Date("2024-03-05T06:07:08.009Z"));
        assertThrows(ParseException.class, () -> TimeUtils.ISO2Date("05/03/2024 06:07"));
    }

    @Test
    void sleepReportsInterruption() {
        assertTrue(TimeUtils.sleep(1));
        Thread.currentThread().interrupt();
        assertFalse(TimeUtils.sleep(1000));
        assertTrue(Thread.interrupted());
    }
}
