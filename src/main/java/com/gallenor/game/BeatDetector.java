package com.gallenor.game;

import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;
import com.gallenor.MyGame;

public final class BeatDetector {

	int blockSize;
	int totalSamples;
	public float minimumLevel;

	/**
	 * Splits samples into blocks of bnconstraint * blockSize samples and adds one peak time per
	 * block whose loudest sample exceeds 10000. Negative values in shortArr are overwritten with
	 * 0.
	 */
	public final void detectPeaks(Array<Float> arrPeaks, short[] shortArr, int offset) {
		float tempPeak1, tempPeak2, localPeak2;
		short maxValue1, maxValue2;
		int blockNumber = 1;
		boolean oddSamples = true;
		int bnconstraint = 1;
		// the length of a peak block depends on the difficulty
		if (MyGame.getDifficultySetting().getDifficulty() == Config.enumDifficultySettings.EASY) {
			// If totalSamples is below the divisor this is 0, and every sample then closes a
			// block.
			bnconstraint = this .totalSamples / Config.peakDivisorEasy;
		} else {
			bnconstraint = MyGame.getDifficultySetting().getDifficulty() == Config.enumDifficultySettings.NORMAL ? (this .totalSamples / Config.peakDivisorNormal) : (this .totalSamples / Config.peakDivisorHard);
		}

		tempPeak1 = maxValue1 = 0;
		tempPeak2 = localPeak2 = maxValue2 = 0;

		for (int i = 0; i < shortArr.length; i++) {

			if (shortArr[i] < 0) shortArr[i] = 0;

			short i16 = shortArr[i];

			// Even indices feed maxValue1, odd indices maxValue2; the sample that closes a block
			// feeds neither.
			if (i / this .blockSize < bnconstraint * blockNumber) {
				if (oddSamples) {
					if (maxValue1 < i16) {
						maxValue1 = i16;
						// Example: i 2048, offset 2, totalSamples 100, blockSize 1024 gives (2048
						// + 200) / 1024 / 100, about 0.022.
						tempPeak1 = ((i + offset * this .totalSamples) / (float) this .blockSize) / this .totalSamples;
					}
				} else {
					if (maxValue2 < i16) {
						maxValue2 = i16;
						localPeak2 = ((i + offset * this .totalSamples) / (float) this .blockSize) / this .totalSamples;
					}
				}

			} else {
				// The larger of the two maxima wins; on a tie the odd-index peak is kept.
				if (maxValue1 > maxValue2) {
					tempPeak2 = tempPeak1;
					maxValue2 = maxValue1;
				} else {
					tempPeak2 = localPeak2;
				}
				if (maxValue2 > 10000) arrPeaks.add(tempPeak2);
				blockNumber = blockNumber + 1;
				maxValue2 = 0;
				maxValue1 = 0;
			}
			// A block still open when the array ends adds no peak.
			oddSamples = oddSamples ? false : true;

		}

	}
}
