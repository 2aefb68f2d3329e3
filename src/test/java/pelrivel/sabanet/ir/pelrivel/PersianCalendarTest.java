/*
 * Checks GregorianToPersian through toString around Persian year ends, on a year's first day and
 * on a Gregorian leap day, including last months of 29 and of 30 days.
 */
package pelrivel.sabanet.ir.pelrivel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import common.PersianCalendar;

public class PersianCalendarTest {
    static String persian(int year, int month, int day) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.GregorianToPersian(year, month, day);
        return calendar.toString();
    }

    @Test
    public void gregorianToPersian_acrossYearEndsAndLeapDays() {
        assertEquals("1405/09/27", persian(2026, 12, 18));
        assertEquals("1404/12/29", persian(2026, 3, 20));
        assertEquals("1405/01/01", persian(2026, 3, 21));
        assertEquals("1403/12/30", persian(2025, 3, 20));
        assertEquals("1402/12/10", persian(2024, 2, 29));
    }
}
