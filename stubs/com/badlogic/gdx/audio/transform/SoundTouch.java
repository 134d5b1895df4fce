// Stand-in for SoundTouch of libGDX's audio extension (gdx-audio). DecodedMusic always gives pitch
// and tempo the same factor, which is a plain change of playback speed, so this one only
// resamples the frames it is given by that factor (linear interpolation).
package com.badlogic.gdx.audio.transform;

import com.badlogic.gdx.utils.Disposable;

public class SoundTouch implements Disposable {
	private int channels = 1;
	private float speed = 1;
	private short[] buffer = new short[0];
	private int bufferedFrames;
	/** Place of the next output frame, in input frames from the start of buffer. */
	private double readPosition;

	public void setChannels(int channels) {
		this.channels = channels;
	}

	/** Resampling by a factor does not depend on the rate. */
	public void setSampleRate(int rate) {
	}

	/** The pitch follows the tempo factor here; as in SoundTouch, it leaves the length as it is. */
	public void setPitch(float pitch) {
	}

	/** A factor of the original tempo, as in SoundTouch. */
	public void setTempo(float tempo) {
		speed = tempo;
	}

	/** Frames ready to be received. */
	public int numSamples() {
		return Math.max(0, (int) Math.ceil((bufferedFrames - 1 - readPosition) / speed));
	}

	public void putSamples(short[] samples, int offset, int numFrames) {
		int length = (bufferedFrames + numFrames) * channels;
		if (buffer.length < length) {
			short[] larger = new short[length];
			System.arraycopy(buffer, 0, larger, 0, bufferedFrames * channels);
			buffer = larger;
		}
		System.arraycopy(samples, offset, buffer, bufferedFrames * channels, numFrames * channels);
		bufferedFrames += numFrames;
	}

	/** Writes up to maxFrames resampled frames to samples from offset and returns how many. */
	public int receiveSamples(short[] samples, int offset, int maxFrames) {
		int frames = 0;
		while (frames < maxFrames && readPosition + 1 < bufferedFrames) {
			int index = (int) readPosition;
			float fraction = (float) (readPosition - index);
			for (int channel = 0; channel < channels; channel++) {
				int first = buffer[index * channels + channel];
				int second = buffer[(index + 1) * channels + channel];
				samples[offset + frames * channels + channel] = (short) (first + (second - first) * fraction);
			}
			frames++;
			readPosition += speed;
		}
		// Frames left behind are dropped.
		int used = Math.min((int) readPosition, bufferedFrames);
		System.arraycopy(buffer, used * channels, buffer, 0, (bufferedFrames - used) * channels);
		bufferedFrames -= used;
		readPosition -= used;
		return frames;
	}

	/**
	 * There is nothing to free here, where the gdx-audio SoundTouch releases its native instance.
	 */
	@Override
	public void dispose() {
	}
}
