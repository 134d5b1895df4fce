/*
 * Robolectric tests that drive the running game through the GameHost rule, tapping actors by
 * listener and waiting frames until a condition holds. The storage rule runs outside the host and,
 * for tests whose names start with noStorage, marks external storage unknown before the game
 * starts. Each test copies the test MP3 into external storage and reaches the phone songs screen
 * with openPhoneSongs. It then checks search rows, a match built from a found song, the no-storage
 * message, or files added through FileDialog, whose result pick hands back to the game activity.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.MusicLoader;
import com.gallenor.MyGame;
import com.gallenor.game.GameplayController;
import com.gallenor.game.Note;
import com.gallenor.game.NoteLane;
import com.gallenor.game.hud.SongEntry;
import com.gallenor.songs.ScanManager;
import com.gallenor.songs.SongScanner;
import com.gallenor.game.info.NoteInfo;
import com.melvilia.ginong.FileDialog;
import com.melvilia.ginong.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The phone songs screen: search, rows, the file dialog, a match from a phone MP3, and no storage. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSongsTest {
	/**
	 * Order 0 makes this the outer rule, so the storage state is already set when the GameHost at
	 * order 1 starts the game; only the test name decides it.
	 */
	@Rule(order = 0)
	public final TestRule storage = (base, test) -> new Statement() {
		@Override
		public void evaluate() throws Throwable {
			// Without a storage state Robolectric gives no external files folder, so libGDX has no external storage.
			if (test.getMethodName().startsWith("noStorage")) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
			base.evaluate();
		}
	};
	@Rule(order = 1)
	public final GameHost host = new GameHost();

	/**
	 * Goes from the menu to mode selection and on to the phone songs screen. Every wait is
	 * asserted, so a screen that never comes fails the test rather than letting later taps miss.
	 */
	private void openPhoneSongs() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		host.tapWhenReady(NextScreenClickListener.class);
		// This is false in noStorage tests because of the storage rule.
		if (!Gdx.files.isExternalStorageAvailable()) {
			// Mode select tells that the phone storage can't be read; Back closes that.
			assertTrue(host.framesUntil(() -> shows("The phone storage cannot be read: songs from your phone are not available."), 20000));
			host.key(KeyEvent.KEYCODE_BACK);
		}
		host.tapWhenReady(LocalMusicListener.class);
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.LOCAL_MUSIC_SELECTION, 20000));
	}

	/** Copies the clicks MP3 to the path given under the folder. */
	private static File song(File folder, String path) throws Exception {
		File f = new File(folder, path);
		// Creates any missing folders, for example music/more for the second song.
		f.getParentFile().mkdirs();
		// Files.copy fails if the target already exists, so each path can be copied only once per
		// test.
		Files.copy(Paths.get("src/test/resources/clicks.mp3"), f.toPath());
		return f;
	}

	/**
	 * Gives the song names of every SongEntry on the stage, sorted so the order the rows are laid
	 * out in does not matter. The asserts show names cut to 16 characters, for example "second
	 * song with a long name.mp3" gives "second song with".
	 */
	private List<String> rows() {
		return host.actors().stream().filter(a -> a instanceof SongEntry)
				.map(a -> ((SongEntry) a).getSong().name).sorted().collect(Collectors.toList());
	}

	/**
	 * True only for a visible Label whose text matches exactly, so a hidden message does not
	 * count.
	 */
	private boolean shows(String text) {
		return host.find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text) && a.isVisible()) != null;
	}

	/**
	 * Matches listeners by their simple class name, for listeners this test does not refer to as a
	 * class; a hidden actor never matches.
	 */
	private static boolean has(Actor a, String listener) {
		return a.isVisible() && a.getListeners().select(l -> l.getClass().getSimpleName().equals(listener)).iterator().hasNext();
	}

	/** Searches, waits for the count, and closes the message. */
	private void search() {
		host.tapWhenReady(SearchClickListener.class);
		// Waits until rows exist and the count message agrees with them, for example two files
		// give "2 songs found."; the accept button then closes the message.
		assertTrue(host.framesUntil(() -> !rows().isEmpty() && shows(rows().size() + " songs found."), 20000));
		host.tapWhenReady(a -> has(a, "AcceptListener"));
	}

	@Test
	public void searchAddsRowsThatCloseOrDropWhenMissing() throws Exception {
		// The lowest graphics tier must still search.
		Config.graphicsQuality = Config.GraphicsQuality.LOW;
		File external = new File(Gdx.files.getExternalStoragePath());
		// The upper-case extension still counts as a song and is dropped from the row name, as the
		// assert below shows.
		song(external, "music/first.MP3");
		File second = song(external, "music/more/second song with a long name.mp3");
		// This text file sits next to a song. It must not give a row, so only two rows remain.
		new File(second.getParentFile(), "notes.txt").createNewFile();
		// More folders than that tier's ten scanners, so finished scanners give way to new ones.
		for (int i = 0; i < 10; i++) new File(external, "music/more/" + i).mkdir();
		openPhoneSongs();
		search();
		assertEquals(Arrays.asList("first", "second song with"), rows());
		// A scanner given another folder before it starts reports that folder's subfolders.
		SongScanner scanner = new SongScanner("", new ArrayList<>(), null, new ScanManager(1, new ArrayList<>(), null, ""));
		scanner.setFolderPath(external.getPath());
		// run() is called on the test thread, so the scan is over before the check below.
		scanner.run();
		assertTrue(scanner.getFoundDirectories().contains(new File(external, "music").getAbsolutePath()));
		// Tapping the SongTouchListener child of the "first" row removes that row, as the next
		// wait shows.
		host.tapWhenReady(a -> a.getParent() instanceof SongEntry && ((SongEntry) a.getParent()).getSong().name.equals("first")
				&& has(a, "SongTouchListener"));
		assertTrue(host.framesUntil(() -> rows().equals(Arrays.asList("second song with")), 5000));
		// The file is deleted after the search, so choosing its row must find it missing.
		second.delete();
		host.tapWhenReady(SongClickListener.class);
		// The missing file shows the message and drops its row, and the screen stays on local
		// music selection.
		assertTrue(host.framesUntil(() -> shows("This file does not exist any more.") && rows().isEmpty(), 5000));
		assertEquals(MyGame.Screens.LOCAL_MUSIC_SELECTION, MyGame.instance.actualScreen);
	}

	@Test
	public void foundRowStartsMatchWithNotesAtTheClicks() throws Exception {
		song(new File(Gdx.files.getExternalStoragePath()), "music/clicks.mp3");
		openPhoneSongs();
		search();
		host.tapWhenReady(SongClickListener.class);
		// Choosing Easy starts the match from the chosen row.
		host.tapWhenReady(EasyClickListener.class);
		assertTrue(host.framesUntil(() -> MyGame.instance.refToScreenActual instanceof GameScreen, 30000));
		GameScreen game = (GameScreen) MyGame.instance.refToScreenActual;
		assertEquals(Config.GAMEMODE.FROMPHONE, Config.preferenceStore.getMode());
		TreeSet<Float> times = new TreeSet<>();
		// Notes come and go during play, so their times are gathered on every frame until the game
		// screen is left. The set drops repeats and keeps the times sorted. The wait's result is
		// not asserted.
		host.framesUntil(() -> {
			for (Actor a : host.actors()) if (a instanceof Note) times.add(((Note) a).info.getTime());
			return MyGame.instance.actualScreen != MyGame.Screens.GAME;
		}, 30000);
		// These are the expected note times in seconds; each must match within 0.05 s.
		float[] clicks = {0.3f, 1.1f, 2.35f, 3.1f};
		// The collected times are the failure message, so a wrong count shows what was found.
		assertEquals(times.toString(), clicks.length, times.size());
		int i = 0;
		for (float t : times) assertEquals(clicks[i++], t, 0.05f);

		// Clicks too close for the three strings: 1.3 s finds no string with room, 2 s still gets one.
		Config.noteTimes = Array.with(1f, 1.1f, 1.2f, 1.3f, 2f);
		// A new controller on the same screen reads Config.noteTimes; its lanes are then read from
		// the screen's stage.
		new GameplayController(game);
		List<NoteLane> strings = new ArrayList<>();
		for (Actor a : game.stage.getActors()) if (a instanceof NoteLane) strings.add((NoteLane) a);
		TreeSet<Float> placed = new TreeSet<>();
		// Only the last three NoteLanes on the stage are checked, as the three strings.
		for (NoteLane string : strings.subList(strings.size() - 3, strings.size())) {
			for (NoteInfo note : string.info.getArrNotes()) {
				assertNotNull(note.getType());
				placed.add(note.getTime());
			}
		}
		// Worked example: 1, 1.1 and 1.2 s each take a string, 1.3 s is left out, and 2 s is
		// placed.
		assertEquals(new TreeSet<>(Arrays.asList(1f, 1.1f, 1.2f, 2f)), placed);
	}

	@Test
	public void noStorageSearchSaysSo() {
		try {
			openPhoneSongs();
			host.tapWhenReady(SearchClickListener.class);
			assertTrue(host.framesUntil(() -> shows("The phone storage cannot be searched."), 5000));
		} finally {
			// MusicLoader's shared instance is reset even when an assertion fails, so the access
			// state this test left does not stay in it.
			MusicLoader.getInstance().setAccessState(MusicLoader.AccessState.none);
		}
	}

	/** Runs the file dialog the game started, taps the rows given (none: Cancel), and hands its result to the game. */
	private void pick(String... rows) {
		// Takes the started intent off the queue, unlike the peek in the test below, so each pick
		// answers one Add tap.
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		// Builds the real FileDialog activity from the game's intent.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, started.intent).setup().get();
		for (String row : rows) {
			ListAdapter list = dialog.getListAdapter();
			for (int i = 0; i < list.getCount(); i++) {
				// Each row is a map whose "key" value is matched against the name given, for
				// example "music/".
				if (row.equals(((Map<?, ?>) list.getItem(i)).get("key"))) {
					// Tapping a folder opens it, so the next name is looked up in the new list; a
					// name that is not found is skipped.
					dialog.getListView().performItemClick(null, i, i);
					break;
				}
			}
		}
		// Passing no names means Cancel is pressed instead.
		if (rows.length == 0) dialog.findViewById(R.id.fdButtonCancel).performClick();
		// Hands the dialog's result code and intent to the game activity, as if the dialog had
		// returned.
		shadowOf(host.activity).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// Two frames let the game act on the result before the caller reads the rows.
		host.frames(2);
	}

	@Test
	public void addButtonPicksFilesThroughTheFileDialog() throws Exception {
		File external = Environment.getExternalStorageDirectory();
		song(external, "music/a song with a long name.mp3");
		song(external, "music/b.mp3");
		Config.actualSong = null;
		openPhoneSongs();
		host.tapWhenReady(AddClickListener.class);
		// Peek leaves the intent queued for pick to take.
		ShadowActivity.IntentForResult started = shadowOf(host.activity).peekNextStartedActivityForResult();
		assertEquals(FileDialog.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		// The dialog must start at the root of external storage, allow folders to be selected, and
		// filter to mp3 files.
		assertEquals(external.getPath(), started.intent.getStringExtra("START_PATH"));
		assertTrue(started.intent.getBooleanExtra("CAN_SELECT_DIR", false));
		assertArrayEquals(new String[] {"mp3"}, started.intent.getStringArrayExtra("FORMAT_FILTER"));
		pick("music/", "a song with a long name.mp3");
		// The picked name is cut to 16 characters.
		assertEquals(Arrays.asList("a song with a lo"), rows());
		host.tapWhenReady(AddClickListener.class);
		// Cancelling adds no row.
		pick();
		assertEquals(Arrays.asList("a song with a lo"), rows());
		// A second pick adds a second row and leaves the first as it was.
		host.tapWhenReady(AddClickListener.class);
		pick("music/", "b.mp3");
		// "b.mp3" is short enough to be shown whole, extension included.
		assertEquals(Arrays.asList("a song with a lo", "b.mp3"), rows());
	}
}
