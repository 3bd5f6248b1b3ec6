/*
 * Static lookup tables that give the settings for generated drawables, read by index and grouped
 * by the id ranges named in each table's comment. Rows at the same index in gradientStops,
 * shadowColors, gradientColors and tileModes describe one gradient, and each of these tables has
 * ten entries. fillColors, radii and strokeWidths are parallel in the same way, with sixteen
 * entries each. Within a gradient, the stop and color rows have equal lengths: row 8 has four
 * stops and four colors, while every other row has three of each. The last value in each
 * shadowColors row is read from Dimens when this class is initialized, so later changes to those
 * Dimens fields do not reach these rows.
 */
package com.unionpay.mpay.resource;

import com.unionpay.mpay.global.Dimens;

/**
 * The tables are public, static and final, but their contents are still mutable arrays, so code
 * that writes into a row changes it for every later reader. Keep all arrays in a group the same
 * length when adding an entry, because readers index them in parallel.
 */
public final class DrawableConfig {
    /**
     * Drawable ids combined into one state drawable (group 2000), indexed by the id's remainder.
     */
    public static final int drawableIds[][] = {
        {1021, 1022, -1, -1},
        {4000, 4001, -1, -1},
        {4002, 4003, -1, -1},
        {1037, 1038, -1, -1},
        {1009, -1, -1, 1010},
        {4005, 4006, -1, -1},
        {4007, 4008, -1, -1},
        {1008, 1004, 1003, -1, -1},
        {1007, 1006, 1005, -1, -1},
        {1008, 1004, 1003, -1, -1},
        {1023, 1024, -1, -1},
        {1026, 1027, -1, -1},
        {1028, 1029, -1, -1},
        {4012, 4013, -1, -1},
        {4014, 4015, -1, -1},
        {1035, 1036, 1012, -1},
        {1012, 1013, -1, -1},
    };
    
    /**
     * Gradient stop positions (group 3000).
     */
    public static final float gradientStops[][] = {
            {0, 0.95f, 1},
            {0, 0.95f, 1},
            {0, 0.5f, 1},
            {0, 0.5f, 1},
            {0, 0.5f, 1},
            {0, 0.5f, 1},
            {0, 0.5f, 1},
            {0, 0.5f, 1},
            {0, 0.25f, 0.5f, 1},
            {0, 0.5f, 1},
    };
    
    /**
     * The four float values passed along with each gradient (group 3000).
     */
    public final static float shadowColors[][] = {
            {0, 0, 0, Dimens.buttonHeight},
            {0, 0, 0, Dimens.buttonHeight},
            {0, 0, 0, Dimens.buttonHeight},
            {0, 0, 0, Dimens.buttonHeight},
            {0, 0, 0, Dimens.barHeight},
            {0, 0, 0, Dimens.barHeight},
            {0, 0, 0, Dimens.barHeight},
            {0, 0, 0, Dimens.barHeight},
            {0, 0, 0, Dimens.headerHeight},
            {0, 0, 0, Dimens.panelHeight},
    };
    
    /**
     * Gradient colors matching gradientStops (group 3000).
     */
    public static final int gradientColors[][] = {
            {-10303937, -13655552, -9584818},
            {-11881683, -14513662, -14513662},
            {-12805904, -14186789, -15568442},
            {-13991189, -15045681, -16033611},
            {-11818241, -13067277, -14053914},
            {-14582560, -13726992, -12804866},
            {-854539, -1643540, -2367263},
            {-2892837, -1972505, -855309},
            {-15104831, -15172165, -15504981, -15705955},
            {-16746013, -16751172, -16758134}
    };
    
    /**
     * First argument of each gradient drawable (group 3000).
     */
    public static final int tileModes[] = {
            0xffffffff,
            0xffffffff,
            0xffffffff,
            0xffffffff,
            0,
            0,
            0,
            0,
            0,
            0,
    };
    
    /**
     * Fill colors of the shape drawables (group 4000).
     */
    public static final int fillColors[] = {
            -16749391,
            -16761484,
            -16749391,
            -16766120,
            -1,
            -16749391,
            -16761484,
            -194295,
            -6873052,
            -15568442,
            -16033611,
            -6965796,
            -657931,
            -3355444,
            -1,
            -3355444,
    };
    
    /**
     * Integer argument of each shape drawable (group 4000).
     */
    public static final int radii[] = {
        8,
        8,
        4,
        4,
        -1,
        12,
        12,
        -1,
        -1,
        -1,
        -1,
        -1,
        0,
        0,
        0,
        0,
    };
    
    /**
     * Float argument of each shape drawable (group 4000).
     */
    public static final float strokeWidths[] = {
        3, 3, 3, 3, 5, 3, 3, 18, 18, 5, 5, 5, 0, 0, 0, 0,
    };
}
