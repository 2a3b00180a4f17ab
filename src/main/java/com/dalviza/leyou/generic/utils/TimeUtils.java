/*
 * Formats a duration given in seconds as clock text for display.
 */
package com.dalviza.leyou.generic.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secToTime(int seconds) {
        // Negative input is clamped, so -5 shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // Example: 3725 is 1 h, 2 min, 5 s and gives "01:02:05", while 125 gives "02:05". Hours
        // are not wrapped, so 100 hours prints three hour digits.
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
