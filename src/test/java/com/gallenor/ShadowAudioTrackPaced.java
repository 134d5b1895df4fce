/*
 * Robolectric shadow for AudioTrack that makes each short-array write block for as long as its
 * samples would take to play, and reports every sample as written.
 */
package com.gallenor;

import android.media.AudioTrack;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/** Takes 16-bit samples as a sound card would: all of them, at the track's rate (a song lasts its length). */
@Implements(AudioTrack.class)
public class ShadowAudioTrackPaced extends ShadowAudioTrack {
	@RealObject
	private AudioTrack track;

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		// Sleeps size / (channels × rate) seconds: 4410 shorts in stereo at 44100 Hz give 50 ms;
		// the long product keeps the nanosecond count from overflowing an int.
		LockSupport.parkNanos(sizeInShorts * 1_000_000_000L / ((long) track.getChannelCount() * track.getSampleRate()));
		return sizeInShorts;
	}
}
