/*
 * Collects static helpers that read the device clock, format dates and times, compare date strings
 * in two notations, and compute and check membership expiry. Each method reads the clock on its
 * own, so combining getHour, getMinute and getSecond can mix values from either side of a minute
 * boundary. The comparison and membership methods parse with either yyyy-MM-dd or the yyyy年M月d日
 * pattern. On a parse error, some of them log and return false, while isToday, getMemberExpiryDate
 * and isVipExpired throw IllegalArgumentException instead.
 */
package com.galnevel.camera.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;

/**
 * 时间工具类
 */

public class TimeUtils {
    /**
     * Sharing these static formatters is fine because DateTimeFormatter is immutable. Each one
     * yields a two-digit, zero-padded field, such as 09.
     */
    private static final DateTimeFormatter HOUR_FORMATTER = DateTimeFormatter.ofPattern("HH");
    private static final DateTimeFormatter MINUTE_FORMATTER = DateTimeFormatter.ofPattern("mm");
    private static final DateTimeFormatter SECOND_FORMATTER = DateTimeFormatter.ofPattern("ss");

    public static String getHour() {
        return LocalTime.now().format(HOUR_FORMATTER);
    }

    public static String getMinute() {
        return LocalTime.now().format(MINUTE_FORMATTER);
    }

    public static String getSecond() {
        return LocalTime.now().format(SECOND_FORMATTER);
    }


    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        return LocalDate.now().getYear();
    }

    /**
     * 获取当前月份 (1-12)
     */
    public static int getCurrentMonth() {
        return LocalDate.now().getMonthValue();
    }

    /**
     * 获取当前日期 (1-31)
     */
    public static int getCurrentDay() {
        return LocalDate.now().getDayOfMonth();
    }

    /**
     * 获取当前日期字符串 (yyyy-MM-dd)
     */
    public static String getCurrentDate() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * 获取当前时间字符串 (H:m:s，不补零)
     */
    public static String getCurrentTime() {
        // Unlike getHour and its siblings, the fields are joined as plain ints, so 9:05:03 comes
        // out as 9:5:3.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                calendar.get(Calendar.MINUTE) + ":" +
                calendar.get(Calendar.SECOND);
    }

    /**
     * 比较结束时间是否晚于开始时间
     *
     * @param startStr 开始时间（格式：yyyy年M月d日）
     * @param endStr   结束时间（格式：yyyy年M月d日）
     * @return 如果最终结束时间晚于初始开始时间，返回 true；否则返回 false
     */
    public static boolean isEndAfterStart(String startStr, String endStr) {
        // Identical strings return true before any parsing, so even two equal unparseable strings
        // pass. Strings that differ but parse to the same date return false, because isAfter is
        // strict. Only DateTimeParseException is caught, so a null startStr throws
        // NullPointerException.
        try {
            // 如果开始和结束时间相同，直接返回 true
            if (startStr.equals(endStr)) {
                return true;
            }

            // 定义日期解析格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年M月d日");

            // 解析开始和结束时间
            LocalDate startDate = LocalDate.parse(startStr, formatter);
            LocalDate endDate = LocalDate.parse(endStr, formatter);

            // 判断结束时间是否晚于开始时间
            return endDate.isAfter(startDate);
        } catch (DateTimeParseException e) {
            System.err.println("日期格式错误，请使用格式：yyyy年M月d日（例如：2025年5月13日）");
            return false;
        }
    }

    public static boolean isEndAfterStart2(String startStr, String endStr) {
        try {
            // 定义两种日期解析格式
            DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("yyyy年M月d日");

            // 解析日期
            LocalDate startDate = LocalDate.parse(startStr, formatter1);
            // startStr is parsed as yyyy-MM-dd and endStr as yyyy年M月d日, so the two arguments take
            // different notations. The result is true when the end date is on or after the start
            // date.
            LocalDate endDate = LocalDate.parse(endStr, formatter2);

            // 如果相等，视为通过
            if (startDate.isEqual(endDate)) {
                return true;
            }

            // 判断是否 endDate 在 startDate 之后
            return endDate.isAfter(startDate);
        } catch (DateTimeParseException e) {
            System.err.println("日期格式错误，请使用正确格式：startStr 应为 yyyy年M月d日，例如 2025年5月13日；endStr 应为 yyyy-MM-dd，例如 2025-04-02");
            return false;
        }
    }

    /**
     * 判断入会日期是否是今天或者更早
     *
     * @param joinDateStr 入会日期（格式：yyyy-MM-dd，例如：2025-05-07）
     * @return 如果入会日期是今天或者更早，返回 true；否则返回 false
     */
    public static boolean isJoinedTodayOrBefore(String joinDateStr) {
        // The test amounts to joinDate not being after today: today or any past day returns true,
        // a future day false, and a malformed string false after logging.
        try {
            // 定义日期解析格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            // 解析入会日期
            LocalDate joinDate = LocalDate.parse(joinDateStr, formatter);

            // 获取当前日期
            LocalDate currentDate = LocalDate.now();

            // 判断入会日期是否是今天或者更早
            return joinDate.isBefore(currentDate) || joinDate.isEqual(currentDate);
        } catch (DateTimeParseException e) {
            System.err.println("日期格式错误，请使用格式：yyyy-MM-dd（例如：2025-05-07）");
            return false;
        }
    }

    /**
     * 格式化时间字符串为 yyyy-MM-dd 格式（补0）
     *
     * @param dateTimeStr 原始时间字符串（如 2025-6-2）
     * @return 格式化后的时间字符串（如 2025-06-02）
     */
    public static String formatDateBu(String dateTimeStr) {
        // 按 "-" 分割
        String[] parts = dateTimeStr.split("-");
        // split drops trailing empty parts, so 2025-6- yields two parts and is returned unchanged.
        // The year is kept as written, and a non-numeric month or day makes Integer.parseInt throw
        // NumberFormatException.
        if (parts.length != 3) {
            // 格式不正确直接返回原字符串
            return dateTimeStr;
        }

        // 补0处理
        String year = parts[0];
        String month = String.format("%02d", Integer.parseInt(parts[1]));
        String day = String.format("%02d", Integer.parseInt(parts[2]));

        return year + "-" + month + "-" + day;
    }

    /**
     * 格式化日期时间
     */
    public static String formatTimestamp(long timestamp) {
        // The timestamp is in milliseconds since the epoch and is shown in the device's default
        // time zone. A new SimpleDateFormat is created per call, which avoids sharing that class,
        // as it is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timestamp));
    }


    public static String formatDate(int year, int month, int day) {
        // LocalDate.of throws DateTimeException for values outside the calendar, such as month 13
        // or day 30 in February.
        LocalDate date = LocalDate.of(year, month, day);
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * 判断给定的日期字符串是否为今天的日期
     *
     * @param dateStr 日期字符串，格式为 yyyy-MM-dd
     * @return true 表示是今天，false 表示否
     * @throws IllegalArgumentException 如果日期格式错误
     */
    public static boolean isToday(String dateStr) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate inputDate;
        try {
            inputDate = LocalDate.parse(dateStr, formatter);
        } catch (DateTimeParseException e) {
            // Unlike the comparison methods above, a bad format is rethrown as
            // IllegalArgumentException, with the parse error as its cause.
            throw new IllegalArgumentException("日期格式错误，应为 yyyy-MM-dd，例如 2025-05-16", e);
        }
        LocalDate today = LocalDate.now();
        return inputDate.equals(today);
    }

    /**
     * 计算会员的到期日期
     *
     * @param type         会员类型：1=永久，2=一年，3=一个月
     * @param currentExpiry 当前会员到期时间（格式：yyyy-MM-dd，可为null或空）
     * @return 会员的到期日期，格式为 yyyy-MM-dd
     * @throws IllegalArgumentException 如果类型无效或日期格式错误
     */
    public static String getMemberExpiryDate(int type, String currentExpiry) {
        // 定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 获取当前日期
        LocalDate currentDate = LocalDate.now();

        // 解析当前会员到期时间，如果为空则用当前日期
        LocalDate baseDate;
        // A null or blank expiry starts the extension from today. Otherwise the extension counts
        // from the stored expiry even when that date has already passed, so a long-lapsed expiry
        // plus one month can still fall before today.
        if (currentExpiry == null || currentExpiry.trim().isEmpty()) {
            baseDate = currentDate;
        } else {
            try {
                baseDate = LocalDate.parse(currentExpiry, formatter);
            } catch (DateTimeParseException e) {
                throw new IllegalArgumentException("当前会员时间格式错误，应为 yyyy-MM-dd");
            }
        }

        // 根据类型计算到期日期
        LocalDate expiryDate;
        // plusMonths and plusYears clamp to the last valid day. The 31st plus one month, landing
        // in a 30-day month, gives the 30th, and a February 29 base plus one year gives February
        // 28. Type 1 ignores the base date entirely.
        switch (type) {
            case 1:
                // 永久会员，设置为较远日期
                expiryDate = LocalDate.of(2099, 12, 31);
                break;
            case 2:
                // 一年会员
                expiryDate = baseDate.plusYears(1);
                break;
            case 3:
                // 一个月会员
                expiryDate = baseDate.plusMonths(1);
                break;
            default:
                throw new IllegalArgumentException("无效的会员类型: " + type);
        }

        // 返回格式化的日期字符串
        return expiryDate.format(formatter);
    }

    /**
     * 检查VIP是否已到期
     *
     * @param vipExpiryDate VIP到期时间（格式：yyyy-MM-dd）
     * @return true表示已到期，false表示未到期
     * @throws IllegalArgumentException 如果日期为空或格式错误
     */
    public static boolean isVipExpired(String vipExpiryDate) {
        // 定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 检查到期时间是否为空
        if (vipExpiryDate == null || vipExpiryDate.trim().isEmpty()) {
            throw new IllegalArgumentException("VIP到期时间不能为空");
        }

        // Only a date strictly before today counts as expired, so the expiry day itself still
        // returns false. Any exception during parsing is rewrapped as IllegalArgumentException
        // without its cause.
        try {
            // 解析VIP到期时间
            LocalDate expiryDate = LocalDate.parse(vipExpiryDate, formatter);
            // 获取当前日期
            LocalDate currentDate = LocalDate.now();
            // 判断是否已到期（到期日期早于当前日期）
            return expiryDate.isBefore(currentDate);
        } catch (Exception e) {
            throw new IllegalArgumentException("VIP到期时间格式错误，应为 yyyy-MM-dd");
        }
    }

    /**
     * 将分钟数格式化为天、小时、分钟的文字
     * @param minutes 分钟数
     * @return 格式化后的时间字符串
     */
    public static String formatMinutes(long minutes) {
        // Negative values also take this branch, giving text such as -5分钟.
        if (minutes < 60) {
            // 小于 1 小时，仅显示分钟
            return minutes + "分钟";
        }
        long hours = minutes / 60;
        long remainingMinutes = minutes % 60;
        // For example, 90 minutes becomes 1小时30分钟 and 120 becomes 2小时.
        if (hours < 24) {
            // 1 小时到 1 天之间，显示小时和分钟
            if (remainingMinutes == 0) {
                return hours + "小时";
            }
            return hours + "小时" + remainingMinutes + "分钟";
        }
        // 1 天及以上，显示天数、小时和分钟
        long days = hours / 24;
        // For 1500 minutes, hours is 25 and remainingMinutes 0, then days is 1 and remainingHours
        // 1, giving 1天1小时. Exactly 1440 gives just 1天, since zero parts are left out.
        long remainingHours = hours % 24;
        StringBuilder result = new StringBuilder();
        result.append(days).append("天");
        if (remainingHours > 0) {
            result.append(remainingHours).append("小时");
        }
        if (remainingMinutes > 0) {
            result.append(remainingMinutes).append("分钟");
        }
        return result.toString();
    }
}
