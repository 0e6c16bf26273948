/*
 * Formats second counts as clock strings or rounded-up minute labels for display.
 */
package com.drabeto.vpn.common.tool;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    public static String formatHms(int seconds) {

        // Negative input is clamped to zero, giving 00:00:00; 3725 gives 01:02:05, and hours past
        // 99 simply print more digits.
        if (seconds < 0) {

            seconds = 0;
        }
        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        int sec = seconds % 60;

        String hourString = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minString = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
        String secString = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);

        StringBuilder builder = new StringBuilder();
        builder.append(hourString);
        builder.append(":");
        builder.append(minString);
        builder.append(":");
        builder.append(secString);
        return builder.toString();
    }

    public static String formatDuration(long durationSec) {

        StringBuilder builder = new StringBuilder();

        Formatter formatter = new Formatter(builder, Locale.getDefault());

        long second = durationSec % 60;

        long minute = (durationSec / 60) % 60;

        long hour = durationSec / 3600;

        builder.setLength(0);

        // The hour field appears only when nonzero, so 3725 gives 1:02:05 while 125 gives 02:05;
        // digits follow the default locale.
        if (hour > 0) {

            return formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {

            return formatter.format("%02d:%02d", minute, second).toString();
        }
    }

    public static String formatMinutes(int durationSec) {

        long minutes = durationSec / 60;

        // Any leftover second rounds up, so 61 gives 2 mins and 0 gives 0 mins.
        if (durationSec % 60 > 0) {

            minutes += 1;
        }

        return minutes + " mins";
    }

    /**
     * Produces the same result as formatMinutes for every input.
     */
    public static String formatMinutesRoundUp(int durationSec) {

        long minutes = durationSec / 60;

        if (durationSec % 60 > 0) {

            minutes += 1;
        }

        return minutes + " mins";
    }

    public static String formatHmsSpaced(int seconds) {

        // Zero returns null rather than a string, so callers must handle that; other values use
        // the zero padding of formatHms with two spaces around each colon, e.g. 65 gives 00  :  01
        // :  05.
        if (seconds == 0) {
            return null;
        }
        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        int sec = seconds % 60;

        String hourString = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minString = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
        String secString = sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec);

        StringBuilder builder = new StringBuilder();
        builder.append(hourString).append("  :  ").append(minString).append("  :  ").append(secString);

        return builder.toString();
    }
}
