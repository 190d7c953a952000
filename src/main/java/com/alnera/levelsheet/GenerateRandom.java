package com.alnera.levelsheet;

import java.util.Random;

public class GenerateRandom {

	private static Random random = new Random();

	/**
	 * A random int from 0 to n-1.
	 */
	public static int getRandom(int n) {
		return random.nextInt(n);
	}
}
