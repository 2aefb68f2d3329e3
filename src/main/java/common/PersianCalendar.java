/*
 * Converts a Gregorian date to Persian fields by counting days from a fixed base, then splitting
 * them into 33-year, 4-year and single-year blocks, then months.
 */
package common;

import java.util.Locale;

/** A day of the Persian (Shamsi) calendar, made from a Gregorian date. */
public class PersianCalendar {
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    public int year, month, day;

    public void GregorianToPersian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        // From March on, the leap-day terms use the next year, so this year's leap day is counted.
        int leapYear = gregorianMonth > 2 ? gregorianYear + 1 : gregorianYear;
        long days = 355666 + 365L * gregorianYear + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + gregorianDay + DAYS_BEFORE_MONTH[gregorianMonth - 1];
        year = -1595 + 33 * (int) (days / 12053);
        days %= 12053;
        year += 4 * (int) (days / 1461);
        days %= 1461;
        // A 4-year block's first year spans remainders 0 to 365; a remainder of 731 adds two years
        // and leaves 0.
        if (days > 365) {
            year += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // A remainder of 185 gives month 6, day 31; 186 gives month 7, day 1.
        month = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        day = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", year, month, day);
    }
}
