package com.gallenor.game;

import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;
import com.gallenor.MyGame;

public final class BeatDetector {

	int channels;
	int sampleRate;
	public float duration;

	/**
	 * Splits samples into blocks of blockLength * channels samples and adds one peak time per
	 * block whose loudest sample exceeds 10000. Negative values in samples are overwritten with
	 * 0.
	 */
	public final void detectPeaks(Array<Float> peaks, short[] samples, int offset) {
		float evenPeak, peak, oddPeak;
		short evenMax, oddMax;
		int blockNumber = 1;
		boolean evenSample = true;
		int blockLength = 1;
		// the length of a peak block depends on the difficulty
		if (MyGame.getDifficultySetting().getDifficulty() == Config.enumDifficultySettings.EASY) {
			// If sampleRate is below the divisor this is 0, and every sample then closes a
			// block.
			blockLength = this .sampleRate / Config.peakDivisorEasy;
		} else {
			blockLength = MyGame.getDifficultySetting().getDifficulty() == Config.enumDifficultySettings.NORMAL ? (this .sampleRate / Config.peakDivisorNormal) : (this .sampleRate / Config.peakDivisorHard);
		}

		evenPeak = evenMax = 0;
		peak = oddPeak = oddMax = 0;

		for (int i = 0; i < samples.length; i++) {

			if (samples[i] < 0) samples[i] = 0;

			short sample = samples[i];

			// Even indices feed evenMax, odd indices oddMax; the sample that closes a block
			// feeds neither.
			if (i / this .channels < blockLength * blockNumber) {
				if (evenSample) {
					if (evenMax < sample) {
						evenMax = sample;
						// Example: i 2048, offset 2, sampleRate 100, channels 1024 gives (2048
						// + 200) / 1024 / 100, about 0.022.
						evenPeak = ((i + offset * this .sampleRate) / (float) this .channels) / this .sampleRate;
					}
				} else {
					if (oddMax < sample) {
						oddMax = sample;
						oddPeak = ((i + offset * this .sampleRate) / (float) this .channels) / this .sampleRate;
					}
				}

			} else {
				// The larger of the two maxima wins; on a tie the odd-index peak is kept.
				if (evenMax > oddMax) {
					peak = evenPeak;
					oddMax = evenMax;
				} else {
					peak = oddPeak;
				}
				if (oddMax > 10000) peaks.add(peak);
				blockNumber = blockNumber + 1;
				oddMax = 0;
				evenMax = 0;
			}
			// A block still open when the array ends adds no peak.
			evenSample = evenSample ? false : true;

		}

	}
}
