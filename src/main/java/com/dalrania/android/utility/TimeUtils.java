package com.dalrania.android.utility;

import com.dalrania.android.App;
import com.dalrania.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Time helper
 */
public final class TimeUtils {
    /**
     * Format time to "yyyy-MM-dd HH:mm:ss"
     *
     * @param time time to format
     * @return formatted time string
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Format a duration as a day count followed by the remaining time of day
     *
     * @param time time in millis to format
     * @return formatted time string, empty if time equals or less than 0
     */
    public static String formatDayOffset(long time) {
        if (time <= 0) {
            return "";
        }

        SimpleDateFormat sdfDay = new SimpleDateFormat("");
        SimpleDateFormat sdfDDD = new SimpleDateFormat("DDD");
        sdfDay.setTimeZone(TimeZone.getTimeZone("GMT"));
        sdfDDD.setTimeZone(TimeZone.getTimeZone("GMT"));

        String day = Integer.parseInt(sdfDDD.format(Long.valueOf(time))) - 1 + "day ";
        String hms = sdfDay.format(Long.valueOf(time));
        return day + hms;
    }

    /**
     * Split time duration into appropriate units and values
     *
     * @param time duration in millis
     * @return value and unit, as {value, unit}, value in integer, unit stands for
     * 3 day, 16 hr, 6 min, 7 sec
     */
    private static long[] splitDuration(long time) {
        long duration = time / 1000;
        if (duration <= 0) {
            return new long[]{0, 7};
        }
        duration /= 60;
        if (duration <= 0) {
            return new long[]{(time / 1000), 7};
        }
        duration /= 60;
        if (duration <= 0) {
            return new long[]{(time / 60000), 6};
        }
        duration /= 24;
        if (duration <= 0) {
            return new long[]{(time / 3600000), 16};
        }
        return new long[]{(time / 3600000) / 24, 3};
    }

    /**
     * Split time duration into appropriate units and values for proper rounding
     *
     * @param time duration in millis
     * @return value and unit, as {value, unit}, value in integer, unit stands for
     * 3 day, 16 hr, 6 min, 7 sec
     */
    private static long[] roundUpDuration(long time) {
        long[] d = splitDuration(time);

        switch ((int) d[1]) {
            case 3:
                boolean shouldRoundUp = time % (3600000 * 24) != 0;
                if (shouldRoundUp) {
                    return new long[]{d[0] + 1, 3};
                }
                break;
            case 16:
                shouldRoundUp = time % 3600000 != 0;
                if (shouldRoundUp) {
                    if (d[0] + 1 < 24) {
                        return new long[]{d[0] + 1, 16};
                    } else {
                        return new long[]{1, 3};
                    }
                }
                break;
            case 6:
                shouldRoundUp = time % 60000 != 0;
                if (shouldRoundUp) {
                    if (d[0] + 1 < 60) {
                        return new long[]{d[0] + 1, 6};
                    } else {
                        return new long[]{1, 16};
                    }
                }
                break;
            case 7:
                shouldRoundUp = time % 1000 != 0;
                if (shouldRoundUp) {
                    if (d[0] + 1 < 60) {
                        return new long[]{d[0] + 1, 7};
                    } else {
                        return new long[]{1, 6};
                    }
                }
                break;
        }
        return d;
    }

    /**
     * Format time duration in its largest whole unit, omitting the rest
     *
     * @param time time in millis to format
     * @return formatted time string
     */
    public static String formatDuration(long time, boolean lowerCase) {
        long[] duration = splitDuration(time);
        String format = "";
        if (duration[1] == 3) {
            //day
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_day_lower_case : R.plurals.vm_day,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 16) {
            //hour
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_hour_lower_case : R.plurals.vm_hour,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 6) {
            //minute
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_minute_lower_case : R.plurals.vm_minute,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 7) {
            //second
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_second_lower_case : R.plurals.vm_second,
                    (int)duration[0],
                    duration[0] + "");
        }
        return format;
    }

    /**
     * Format time duration in its largest unit, rounded up
     *
     * @param time time in millis to format
     * @return formatted time string
     */
    public static String formatRoundedDuration(long time, boolean lowerCase) {
        long[] duration = roundUpDuration(time);
        String format = "";
        if (duration[1] == 3) {
            //day
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_day_lower_case : R.plurals.vm_day,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 16) {
            //hour
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_hour_lower_case : R.plurals.vm_hour,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 6) {
            //minute
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_minute_lower_case : R.plurals.vm_minute,
                    (int)duration[0],
                    duration[0] + "");
        } else if (duration[1] == 7) {
            //second
            format = App.getInstance().getResources().getQuantityString(
                    lowerCase ? R.plurals.vm_second_lower_case : R.plurals.vm_second,
                    (int)duration[0],
                    duration[0] + "");
        }
        return format;
    }

    public static String formatRelativeDate(long time, boolean lowerCase) {
        String format = "";
        if (time >= 3600000 * 24) {
            long[] duration = roundUpDuration(time);
            if (duration[1] == 3) {
                //day
                format = App.getInstance().getResources().getQuantityString(
                        lowerCase ? R.plurals.vm_day_lower_case : R.plurals.vm_day,
                        (int)duration[0],
                        duration[0] + "");
            }
        } else {
            SimpleDateFormat sdfDay = new SimpleDateFormat("");
            sdfDay.setTimeZone(TimeZone.getTimeZone("GMT"));
            format = sdfDay.format(new Date(time));
        }
        return format;
    }

    /**
     * Pad single digit with a zero, ie, 3 -> 03; 11 -> 11
     *
     * @param i value to pad
     * @return padded string
     */
    public static String padTwoDigits(long i) {
        return (i < 0 || i >= 10) ? String.valueOf(i) : (0 + Long.toString(i));
    }
}
