package ir.lornelix.core.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A Gregorian calendar that also tells the Jalali (Persian) date of a day.
 */
public class JalaliCalenar extends GregorianCalendar {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * The Jalali date of that day in this calendar's time zone, as "yyyy/MM/dd", e.g. 2024-03-20
     * gives "1403/01/01".
     */
    public String getJalaliDate(Date date) {
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.setTime(date);
        int gy = cal.get(Calendar.YEAR);
        int gm = cal.get(Calendar.MONTH) + 1;
        int gd = cal.get(Calendar.DAY_OF_MONTH);

        // Days since a fixed epoch, counted in the Gregorian calendar, then split into 33-year,
        // 4-year and single-year Jalali cycles.
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        // The first six months have 31 days, the next five 30, the last 29 or 30.
        if (days < 186) {
            jm = 1 + days / 31;
            jd = 1 + days % 31;
        } else {
            jm = 7 + (days - 186) / 30;
            jd = 1 + (days - 186) % 30;
        }
        return String.format(java.util.Locale.US, "%04d/%02d/%02d", jy, jm, jd);
    }
}
