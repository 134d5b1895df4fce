/*
 * Scales lengths from a 1920 by 1152 design space to screen sizes copied from Config at class
 * load: 960 wide on a 1280 screen gives 640.
 */
package com.gallenor.engine;

import com.gallenor.Config;

public final class ScaleUtil {

	private static float designWidth = 1920;
	private static float designHeight = 1152;

	public static float screenWidth = Config.screenWidth;
	public static float screenHeight = Config.screenHeight;

	public static float toScreenWidth(float x) {
		return (x / designWidth) * screenWidth;
	}

	public static float toScreenHeight(float y) {
		return (y / designHeight) * screenHeight;
	}
}
