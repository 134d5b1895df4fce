/*
 * Plays an ogg or mp3 file by decoding it on a background thread and passing the samples through
 * SoundTouch to an AudioDevice, so the speed can change during playback. The constructor copies
 * the source to an external temporary file and opens a decoder on it. play starts a
 * PlaybackRunnable thread that reads the package-private fields playing, paused, position and
 * speed. stop and setPosition end that thread by clearing playing, join it, then close and reopen
 * the decoder so the next play starts fresh.
 */
package com.gallenor.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.io.Decoder;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.audio.io.VorbisDecoder;
import com.badlogic.gdx.audio.transform.SoundTouch;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

public class DecodedMusic implements Music {

	Decoder decoder;
	AudioDevice audioDevice;
	SoundTouch soundTouch;
	float speed = 1f;
	float position;
	boolean paused;
	boolean playing;
	private float duration;
	private FileHandle tempFile;
	private FileHandle sourceFile;
	private Thread playThread;
	private static int copies;

	public DecodedMusic(FileHandle file) {
		sourceFile = file;
		// Every instance copies to its own tmp/test<n>.<extension>, so open songs never share a file.
		tempFile = Gdx.files.external("tmp/test" + copies++ + "." + file.extension());
		file.copyTo(tempFile);
		try {
			openDecoder();

		} catch (IOException e) {
			// An unsupported extension arrives here as an IOException and makes construction fail
			// with an unchecked exception.
			throw new GdxRuntimeException(e);
		}
	}

	/**
	 * Resets position, speed and the flags to their starting values and rebuilds the decoder,
	 * device and SoundTouch; stop relies on this to rewind.
	 */
	private void openDecoder() throws IOException {
		duration = 0;
		position = 0;
		speed = 1f;
		paused = false;
		playing = false;

		if (tempFile.exists()) {
			if (sourceFile.extension().equalsIgnoreCase("ogg"))
				decoder = new VorbisDecoder(tempFile);
			else if (sourceFile.extension().equalsIgnoreCase("mp3"))
				decoder = new Mpg123Decoder(tempFile);
			else
				throw new IOException("File not Supported");
		}

		Gdx.app.log("SoundTouchTest", "channels: " + decoder.getChannels() + ", rate: " + decoder.getRate() + ", length: " + decoder.getLength());

		// The second argument asks for a mono device when the decoder reports one channel.
		audioDevice = Gdx.audio.newAudioDevice(decoder.getRate(), decoder.getChannels() == 1);

		soundTouch = new SoundTouch();

		soundTouch.setChannels(decoder.getChannels());
		soundTouch.setSampleRate(decoder.getRate());
		duration = decoder.getLength();
		Gdx.app.log("MyMusic", "TotalSeconds: " + duration);
		soundTouch.numSamples();

	}

	public final float getDuration() {
		return duration;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
		// Pitch and tempo take the same factor, so a speed of 1.5 plays half again as fast and
		// higher.
		soundTouch.setPitch(speed);
		soundTouch.setTempo(speed);
	}

	public final float getSpeed() {
		return this.speed;
	}

	@Override
	public void dispose() {
		Gdx.app.log("MyMusic", "Song disposed!!");
		// As in stop(), the thread must have returned before what it uses is disposed.
		playing = false;
		paused = false;
		try {
			if (playThread != null) {
				playThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		audioDevice.dispose();
		decoder.dispose();
		soundTouch.dispose();
		tempFile.delete();
	}

	@Override
	public float getPosition() {
		return position;
	}

	/**
	 * Rewinds like stop(), keeping the speed; the playback thread skips to the position when
	 * playing starts.
	 */
	@Override
	public void setPosition(float position) {
		boolean resume = isPlaying();
		float currentSpeed = speed;
		stop();
		setSpeed(currentSpeed);
		// Set after stop, because stop reopens the decoder and zeroes position.
		this.position = position;
		if (resume) {
			play();
		}
	}

	@Override
	public float getVolume() {
		return 0;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return playing && !paused;
	}

	@Override
	public void pause() {
		if (playing) {
			// Toggles, so a second call while playing resumes; before play it has no effect.
			paused = !paused;
		}
	}

	@Override
	public void play() {
		// If already running and not paused, nothing happens.
		if (playing) {
			if (paused) {
				paused = false;
			}
		}
		else {
			paused = false;
			playThread = new Thread(new PlaybackRunnable(this));
			playThread.setName("MyMusic");
			playThread.setDaemon(false);
			// playing is set before start, so the thread's first check does not find it cleared.
			playing = true;
			playThread.start();
		}

	}

	@Override
	public void setLooping(boolean isLooping) {
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	@Override
	public void setPan(float pan, float volume) {
	}

	@Override
	public void setVolume(float volume) {
		audioDevice.setVolume(volume);
	}

	@Override
	public void stop() {
		// Clearing playing makes the thread return at its next check, so join does not wait for
		// the song to end.
		playing = false;
		paused = false;
		try {
			if (playThread != null) {
				playThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		decoder.dispose();
		audioDevice.dispose();
		soundTouch.dispose();
		try {
			openDecoder();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
