package ctrip.android.livestream.view.widget.indicator;

public class ArgbEvaluatorHolder {
    /**
     * This evaluator can be used to perform type interpolation between integer
     * values that represent ARGB colors.
     *
     * @param fraction   A value between 0 and 1 that indicates the interpolation fraction.
     *                   A value of 0 will cause startValue to be returned, while a value of
     *                   1 will cause endValue to be returned.
     * @param startValue The start value. Expected to be an integer packed "int" as
     *                   0xAARRGGBB.
     * @param endValue   The end value. Expected to be an integer packed "int" as
     *                   0xAARRGGBB.
     * @return A linear interpolation between the start and end values, given the
     * {@code fraction} parameter.
     */
    public static int eval(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
