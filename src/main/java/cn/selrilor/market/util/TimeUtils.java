/*
 * Converts a duration given in days, hours, minutes or seconds to milliseconds, using a switch
 * whose cases fall through.
 */
package cn.selrilor.market.util;

public class TimeUtils {

    /**
     * 将指定的单位转换为毫秒数
     *
     * @param timeSpan 时长
     * @param timeUnit 该时长的时间单位：2为天，3为小时，4为分钟，5为秒，其它值原样返回
     */
    public static long toMillis(long timeSpan, int timeUnit) {
        if (timeSpan <= 0) {
            return 0L;
        }

        long millis = timeSpan;
        // Each case falls through into the next, so a unit is multiplied all the way down to
        // milliseconds: unit 3 with a span of 2 gives 2 × 60 × 60 × 1000 = 7,200,000.
        switch (timeUnit) {
            case 2:
                millis *= 24;
            case 3:
                millis *= 60;
            case 4:
                millis *= 60;
            case 5:
                millis *= 1000;
                break;
        }

        return millis;
    }
}
