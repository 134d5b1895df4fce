/*
 * Static helpers on one shared Random; randomInt rounds, so both ends can occur: (1, 3) yields 1,
 * 2 or 3.
 */
package com.gallenor.engine;

import java.util.Random;

public final class RandomUtil {
	private static Random random = new Random();

	public static float randomFloat(float min, float max) {
		return (max - min) * (float) random.nextDouble() + min;
	}

	public static int randomInt(int min, int max) {
		return (int) Math.round(random.nextDouble() * (max - min)) + min;
	}
}
