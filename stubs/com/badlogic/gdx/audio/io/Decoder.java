// Stand-in for the decoder base class of libGDX's audio extension (gdx-audio): it gives the
// channels, rate and length of a file and reads it as interleaved 16-bit PCM samples.
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.utils.Disposable;

public abstract class Decoder implements Disposable {
	protected int channels;
	protected int rate;
	/** In seconds. */
	protected float length;
	/** The decoded frame being read out, as interleaved samples. */
	protected short[] frame = new short[0];
	protected int framePosition;
	protected int frameLength;

	public int getChannels() {
		return channels;
	}

	public int getRate() {
		return rate;
	}

	public float getLength() {
		return length;
	}

	/** Fills samples from offset with up to numSamples interleaved samples; returns how many, 0 at the end. */
	public int readSamples(short[] samples, int offset, int numSamples) {
		int read = 0;
		while (read < numSamples && (framePosition < frameLength || decodeFrame())) {
			int count = Math.min(numSamples - read, frameLength - framePosition);
			System.arraycopy(frame, framePosition, samples, offset + read, count);
			framePosition += count;
			read += count;
		}
		return read;
	}

	/** Decodes the next frame into frame, frameLength and framePosition; false at the end of the file. */
	protected abstract boolean decodeFrame();

	/** Reads past numSamples interleaved samples; returns how many were skipped. */
	public int skipSamples(int numSamples) {
		short[] buffer = new short[4096];
		int skipped = 0;
		int read;
		while (skipped < numSamples
				&& (read = readSamples(buffer, 0, Math.min(buffer.length, numSamples - skipped))) > 0) {
			skipped += read;
		}
		return skipped;
	}
}
