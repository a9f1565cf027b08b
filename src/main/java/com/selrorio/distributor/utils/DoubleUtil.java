/*
 * Static helpers that route double arithmetic through BigDecimal.
 */
package com.selrorio.distributor.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘和四舍五入（价格计算用）
 */
public class DoubleUtil {

    public static double add(double v1, double v2) {
        // Building from Double.toString uses the shortest decimal form, so add(0.1, 0.2) gives
        // 0.3, whereas 0.1 + 0.2 gives 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 保留scale位小数，四舍五入
     */
    public static double round(double value, int scale) {
        // HALF_UP applied to the decimal string: round(2.345, 2) gives 2.35; a NaN or infinite
        // value throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
