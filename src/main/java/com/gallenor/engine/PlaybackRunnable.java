/*
 * Runs one playback pass for a DecodedMusic: it skips to the stored position, then decodes,
 * time-stretches and writes audio blocks until the decoder runs out or playing is cleared.
 */
package com.gallenor.engine;

import com.badlogic.gdx.Gdx;

final class PlaybackRunnable implements Runnable {

	private DecodedMusic music;
	private float elapsedMs;

	PlaybackRunnable(DecodedMusic music) {
		this.music = music;
		this.elapsedMs = 0;
	}

	/**
	 * While paused, the thread sleeps here in 150 ms steps, holding its place without writing
	 * audio until paused clears.
	 */
	private boolean shouldStop() {
		// stop or pause
		if (!music.playing) {
			return true;
		}
		else if (music.paused) {
			while (music.paused) {
				try {

					if (!Thread.interrupted()) {
						Thread.sleep(150);
					}
					elapsedMs += 150;

				} catch (InterruptedException e) {
				}
			}
		}

		return false;
	}

	@Override
	public final void run() {
		int numSamples;

		// Skips whole interleaved samples: 2.5 s at 44100 Hz in stereo skips 110250 * 2 = 220500
		// shorts.
		music.decoder.skipSamples((int) (music.position * music.decoder.getRate()) * music.decoder.getChannels());

		short[] samples = new short[2048];
		elapsedMs = 0;

		while (true) {
			numSamples = music.decoder.readSamples(samples, 0, samples.length);
			if (numSamples > 0) {

				// stop or pause ?
				if (shouldStop()) {
					return;
				}

				music.soundTouch.putSamples(samples, 0, numSamples / music.decoder.getChannels());

				while ((numSamples = music.soundTouch.receiveSamples(samples, 0, samples.length / music.decoder.getChannels())) > 0) {
					// stop or pause ?
					if (shouldStop()) {
						return;
					}

					music.audioDevice.writeSamples(samples, 0, numSamples * music.decoder.getChannels());
					// Adds output frames divided by the rate, times speed: 1024 frames at 44100 Hz
					// and speed 2 add about 0.046 s.
					music.position += (float) numSamples / music.decoder.getRate() * music.speed;

				}
			}
			else {
				music.playing = false;
				Gdx.app.log(getClass().getName(), "Music Thread ended!");
				return;
			}
		}
	}
}
