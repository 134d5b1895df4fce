/*
 * Runs a phone song (an MP3 of clicks) and a bundled Ogg tone through the game's own decoding,
 * beat analysis and playback, with no real device underneath. Before each test, setUp swaps the
 * libGDX globals for dynamic proxies: files resolve either absolutely or inside a temporary
 * folder, and every audio device request builds a counting Device that it also stores in the
 * device field. The analysis test reads its results from the shared Config fields (noteTimes,
 * actualSong). The playback test judges timing by how many samples reach that Device, which runs
 * four times faster than real time so whole songs finish quickly.
 */
package com.gallenor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.gallenor.Config;
import com.gallenor.DifficultyConfiguration;
import com.gallenor.MyGame;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.engine.DecodedMusicLoader;
import com.gallenor.engine.MusicLoader;
import com.gallenor.game.data.classicmode.SongInfo;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A phone song (MP3 of 20 ms clicks) and a bundled song (Ogg tone) through the game's audio classes. */
public class SongAudioTest {
	/**
	 * Relative to the working directory, so the tests expect to run from the module root.
	 */
	static final String SONGS = "src/test/resources/";
	/**
	 * Seconds at which the clicks in clicks.mp3 sound; each detected note time must land within
	 * 0.05 s of its click.
	 */
	static final float[] CLICKS = {0.3f, 1.1f, 2.35f, 3.1f};

	/**
	 * Backs every non-absolute Gdx.files lookup and supplies the empty .wav file, so no test
	 * writes outside a throwaway folder.
	 */
	@Rule public TemporaryFolder external = new TemporaryFolder();
	/**
	 * Set from inside the Gdx.audio proxy each time a device is requested, so it always holds the
	 * newest one.
	 */
	Device device;

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
	}

	@Before
	public void setUp() {
		// Every Application call returns null, which keeps logging and similar calls silent.
		Gdx.app = proxy(Application.class, (p, m, a) -> null);
		// Only "absolute" keeps the path as given; any other Files method treats its first
		// argument as a name inside the temporary folder.
		Gdx.files = proxy(Files.class, (p, m, a) -> m.getName().equals("absolute") ? new FileHandle((String) a[0])
				: new FileHandle(new File(external.getRoot(), (String) a[0])));
		// Any Audio call is handled as newAudioDevice(samplingRate, isMono): a[0] is the rate and
		// a mono request gives one channel, otherwise two.
		Gdx.audio = proxy(Audio.class, (p, m, a) -> device = new Device((Integer) a[0], (Boolean) a[1] ? 1 : 2));
		// Preference reads and writes go nowhere, so no saved state carries between runs.
		Config.preferences = proxy(Preferences.class, (p, m, a) -> null);
	}

	@Test(timeout = 60000)
	public void phoneSongPeaksLieAtItsClicksForEveryDifficulty() throws Exception {
		AudioAnalyzer analyzer = new AudioAnalyzer(); // one per game, as GameAssets keeps it
		// One analyzer is reused across all difficulties, so each pass also shows it can be run
		// again after finishing.
		for (Config.enumDifficultySettings difficulty : Config.enumDifficultySettings.values()) {
			MyGame.setDifficulty(new DifficultyConfiguration(difficulty));
			// A fresh SongInfo each pass, because the analysis writes the song's length into
			// Config.actualSong.
			Config.actualSong = new SongInfo();
			// analyzeFile returns at once; the finished flag is polled every 20 ms, and the test
			// timeout limits how long a stuck analysis can hang.
			analyzer.analyzeFile(new File(SONGS + "clicks.mp3").getAbsolutePath());
			while (!analyzer.finished) Thread.sleep(20);
			// Whatever the difficulty, the number of peaks must equal the number of clicks, with
			// the difficulty name as the failure message.
			assertEquals(difficulty.name(), CLICKS.length, Config.noteTimes.size);
			for (int i = 0; i < CLICKS.length; i++) assertEquals(CLICKS[i], Config.noteTimes.get(i), 0.05f);
			// The stored length is the decoded duration less one second: 3.53 s of audio gives
			// 2.53.
			assertEquals(3.53f - 1, Config.actualSong.lenght, 0.02f);
		}
	}

	@Test(timeout = 60000)
	public void songsPlayPauseStopAndSlowDown() throws Exception {
		String[] songs = {"clicks.mp3", "tone.ogg"};
		float[] durations = {3.53f, 2f};
		for (int i = 0; i < songs.length; i++) {
			// The song is read from the test resources through a plain FileHandle rather than
			// through Gdx.files.
			DecodedMusic music = new DecodedMusic(new FileHandle(SONGS + songs[i]));
			// A second copy of the same song, closed at once, leaves this one its own file.
			new DecodedMusic(new FileHandle(SONGS + songs[i])).dispose();
			// Duration is known before any playback: 3.53 s for the MP3 and 2 s for the tone,
			// within 10 ms.
			assertEquals(durations[i], music.getDuration(), 0.01f);
			music.play();
			Thread.sleep(200);
			assertTrue(music.isPlaying());
			assertTrue(music.getPosition() > 0);
			music.pause();
			assertFalse(music.isPlaying());
			Thread.sleep(100);
			float paused = music.getPosition();
			Thread.sleep(200);
			// Position must stay exactly fixed while paused, not merely close.
			assertEquals(paused, music.getPosition(), 0);
			// A second pause resumes playback, so pause works as a toggle.
			music.pause();
			assertTrue(music.isPlaying());
			music.stop();
			// Stop rewinds to exactly zero.
			assertEquals(0, music.getPosition(), 0);

			float seconds = playToEnd(music);
			assertEquals(music.getDuration(), seconds, 0.01f);
			music.stop();
			// At half speed twice as many samples reach the device, so the counted seconds double:
			// 3.53 s becomes about 7.06 s.
			music.setSpeed(0.5f);
			assertEquals(2 * seconds, playToEnd(music), 0.01f);
			music.stop();
			music.play();
			Thread.sleep(50);
			// Disposed while playing, the song's thread has ended when dispose returns.
			music.dispose();
			float position = music.getPosition();
			Thread.sleep(50);
			assertEquals(position, music.getPosition(), 0);
		}
	}

	@Test(expected = GdxRuntimeException.class)
	public void otherFormatsAreRefused() throws Exception {
		// Creating the file leaves an empty song.wav in the temporary folder; the constructor must
		// throw GdxRuntimeException for it.
		new DecodedMusic(new FileHandle(external.newFile("song.wav")));
	}

	/** Parameters asking for absolute loading make both loaders open the file their resolver gives. */
	@Test
	public void absoluteParametersLoadThroughTheResolver() {
		FileHandle tone = new FileHandle(SONGS + "tone.ogg");
		// The resolver maps any name to the tone, so "x.ogg" never has to exist; a 2 s duration
		// proves the tone was the file opened.
		DecodedMusic music = (DecodedMusic) new DecodedMusicLoader(name -> tone)
				.load(null, "x.ogg", null, new DecodedMusicLoader.DecodedMusicLoaderParameters(true));
		assertEquals(2f, music.getDuration(), 0.01f);
		FileHandle[] opened = {null};
		// The replacement handler records the first argument of whichever Audio call the loader
		// makes and returns null instead of a Music.
		Gdx.audio = proxy(Audio.class, (p, m, a) -> {
			opened[0] = (FileHandle) a[0];
			return null;
		});
		new MusicLoader(name -> tone).load(null, "x.ogg", null, new MusicLoader.MusicLoaderParameters(true));
		// Identity, not equality: MusicLoader must pass on the very handle its resolver returned.
		assertSame(tone, opened[0]);
	}

	/** Seconds of samples the device got until the song ended. */
	float playToEnd(DecodedMusic music) throws InterruptedException {
		// The device is read before play starts, and its count is taken once isPlaying turns
		// false.
		Device played = device;
		music.play();
		while (music.isPlaying()) Thread.sleep(20);
		// Seconds are samples divided by rate times channels; 88200 samples at 44100 Hz stereo
		// give 1 s.
		return played.written / (float) (played.rate * played.channels);
	}

	/** Takes samples at four times real speed and counts them. */
	static class Device implements AudioDevice {
		/**
		 * rate and channels come from the newAudioDevice arguments; written is volatile because
		 * the song's thread adds to it while the test thread reads it.
		 */
		final int rate, channels;
		volatile int written;

		Device(int rate, int channels) {
			this.rate = rate;
			this.channels = channels;
		}

		@Override
		public void writeSamples(short[] samples, int offset, int numSamples) {
			written += numSamples;
			try {
				// Real time would be numSamples × 1000 / rate / channels ms; 250 makes it a
				// quarter. With integer division 4410 stereo samples at 44100 Hz sleep 12 ms
				// instead of 50.
				Thread.sleep(numSamples * 250L / rate / channels);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public boolean isMono() {
			// The float writeSamples below discards its data, so only short samples are counted.
			return channels == 1;
		}

		@Override
		public void writeSamples(float[] samples, int offset, int numSamples) {
		}

		@Override
		public int getLatency() {
			return 0;
		}

		@Override
		public void dispose() {
		}

		@Override
		public void setVolume(float volume) {
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {
		}
	}
}
