/*
 * Builds month objects from a year and month and steps them with getNext and getBefore. Each
 * carries a display label and the first and last second of the month as text, and compare orders
 * two of them.
 */
package com.ixberen.hud.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Month arithmetic of the trip history: year boundaries and month lengths. */
public class HisDateTest {
    @Test
    public void monthsRollOverYearsAndSpanWholeMonths() {
        HisDate dec = HisDate.getCurrentByYearMonth(2024, 12);
        HisDate jan = HisDate.getNext(dec);
        assertEquals("2025年01月", jan.getYear_month());
        assertEquals("2025-01-01 00:00:00", jan.getStartTime());
        assertEquals("2025-01-31 23:59:59", jan.getEndTime());
        assertEquals("2024年12月", HisDate.getBefore(jan).getYear_month());
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("2024-02-29 23:59:59", HisDate.getCurrentByYearMonth(2024, 2).getEndTime());
        assertEquals(1, HisDate.compare(jan, dec));
        assertEquals(-1, HisDate.compare(dec, jan));
        // A month reached by stepping compares equal to the same month built directly.
        assertEquals(0, HisDate.compare(dec, HisDate.getBefore(jan)));
    }
}
