/*
 * Checks that parseDateString takes the milliseconds from the server's /Date(ms)/ form, gives the
 * same result with a +0100 or -0500 suffix, and gives 0 for a plain 2013-01-01 date.
 */
package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertEquals;

import com.pelrenix.xpressolive.android.util.DateTimeUtils;

import org.junit.Test;

public class DateTimeUtilsTest {

    @Test
    public void readsTheServersDatesAndZeroForOthers() {
        assertEquals(1357000000000L, DateTimeUtils.parseDateString("/Date(1357000000000)/"));
        assertEquals(1357000000000L, DateTimeUtils.parseDateString("/Date(1357000000000+0100)/"));
        assertEquals(1357000000000L, DateTimeUtils.parseDateString("/Date(1357000000000-0500)/"));
        assertEquals(0, DateTimeUtils.parseDateString("2013-01-01"));
    }
}
