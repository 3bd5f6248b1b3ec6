// Stand-in for the UnionPay plug-in's layout sizes (not available here), in pixels.
package com.unionpay.mpay.global;

public final class Dimens {
	public static int margin = 10, padding = 10, elementSpacing = 10, itemSpacing = 10, itemMargin = 10, sideMargin = 10,
			titleTopMargin = 10, linkRightMargin = 10, bottomMargin = 10, checkBoxSize = 32, buttonHeight = 48,
			barHeight = 48, headerHeight = 56, panelHeight = 80, screenWidth = 480;
}
