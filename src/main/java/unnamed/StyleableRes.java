/*
 * Declares styleable attribute arrays for two custom views, plus the index of each attribute
 * within its array. For example, RoundedImageView_border_color = 3 selects the fourth entry of
 * RoundedImageView. The arrays are filled in the static initializer.
 */
package unnamed;

public final class StyleableRes {
    public static final int[] CustomFontWidget;
    public static final int CustomFontWidget_fontname = 0;
    public static final int[] RoundedImageView;
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 3;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;

    static {
        CustomFontWidget = new int[]{2130771968};
        RoundedImageView = new int[]{16843037, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    }
}
