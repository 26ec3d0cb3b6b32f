package com.dorroria.pay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Locale;

/** The expiry arithmetic MemberActivity relies on. */
public class TimeUtilsTest {
    private static final int DAY = 86400000;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

    @Test
    public void expiryMovesOnByWholeDays() {
        // 30 and 365 days exceed an int of milliseconds; 2024 is a leap year.
        assertEquals("2024-03-01", TimeUtils.getString("2024-01-31", format, 30, DAY));
        assertEquals("2025-01-30", TimeUtils.getString("2024-01-31", format, 365, DAY));
        // Counting from now: the time of day is dropped by the date pattern.
        assertEquals(LocalDate.now().plusDays(7).toString(), TimeUtils.getString(TimeUtils.getNowString(), format, 7, DAY));
        SimpleDateFormat shown = new SimpleDateFormat("yyyy年MM月dd日", Locale.CANADA);
        assertEquals("2030年05月01日", TimeUtils.getString(TimeUtils.getDate("2030-05-01", format, 0, DAY), shown, 0, DAY));
    }
}
