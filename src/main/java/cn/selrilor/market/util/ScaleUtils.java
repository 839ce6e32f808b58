package cn.selrilor.market.util;

public class ScaleUtils {

    /**
     * 按比例缩放数据
     *
     * @param v 原始数据
     * @param base 基准值
     * @param factor 缩放倍数
     * @return 缩放后的数据
     */
    public static int scale(int v, int base, int factor) {
        // Multiplies first to keep precision: scale(360, 720, 1080) = 540. base must not be zero.
        return v * factor / base;
    }
}
