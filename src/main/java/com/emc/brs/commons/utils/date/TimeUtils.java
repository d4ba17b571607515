package com.emc.brs.commons.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * TimeUtils class.
 */
public final class TimeUtils {

    /**
     * The 'Z' is a quoted literal, so the pattern itself names no zone; ISO2Date reads the text
     * as UTC.
     */
    public static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private TimeUtils() {
    }


    /**
     * Sleeps current thread for the given time.
     * @param msec amount of time in milliseconds.
     * @return true if the sleep was not interrupted
     */
    public static final boolean sleep(long msec) {
        // Stays true unless the sleep is interrupted.
        boolean ret = true;
        try {
            Thread.sleep(msec);
        }
        catch (InterruptedException e) {
            // restore the interrupted status
            Thread.currentThread().interrupt();
            // The caller learns of the interruption from the false result; the thread's interrupt
            // flag is set again.
            ret =  false;
        }
        return ret;
    }

    public static Date ISO2Date(String iso8601Date) throws ParseException {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(ISO_8601_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(iso8601Date);
    }

}
