/*
 * Checks that player data is read back after a full restart of the activity, that the career songs
 * file holds career tracks, and that an LZMA-compressed local file loads as its plain text. The
 * first test edits the live store, saves, restarts through GameHost and compares the store that is
 * read afresh.
 */
package com.gallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.compression.Lzma;
import com.gallenor.game.data.JsonDataLoader;
import com.gallenor.game.data.classicmode.SongDataLoader;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's data survives a restart (issue 3), with picks and the career songs file; a compressed data file reads back. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {
	@Rule
	public final GameHost host = new GameHost();

	@Test
	public void aNewPlayerDataReadsBackWhatWasSaved() {
		// Waiting for the phone songs as well as the menu means the store has its songs before it
		// is edited.
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU && Config.preferenceStore.getPhoneSongs() != null, 60000));
		PlayerData saved = Config.preferenceStore;
		int picks = saved.getPicks();
		saved.addPick(3);
		// Adding 3 then removing 2 leaves one pick more than at the start.
		assertEquals(picks + 3, saved.getPicks());
		saved.removePick(2);
		assertEquals(picks + 1, saved.getPicks());
		saved.setSelectedCharacter(Config.Gender.GIRL);
		saved.setPlayerName("Rocco");
		saved.setPlayerNameFemale("Lola");
		MyGame.setDifficulty(new DifficultyConfiguration(Config.enumDifficultySettings.HARD));
		saved.setMode(Config.GAMEMODE.CAREER);
		saved.addLevels(2);
		// The 42 set here before onCareerLost is expected back as the career mode's playtime after
		// the restart.
		Config.sessionTime = 42;
		saved.onCareerLost();
		saved.save();

		host.restart();
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		PlayerData read = Config.preferenceStore;
		// A different object shows the store was read again, not kept across the restart.
		assertNotSame(saved, read);
		assertEquals(saved.getPicks(), read.getPicks());
		assertEquals(Config.Gender.GIRL, read.getSelectedCharacter());
		assertEquals("Rocco", read.getPlayerName());
		assertEquals("Lola", read.getPlayerNameFemale());
		// Difficulty is checked in the raw preferences, under its setting's name.
		assertEquals(Config.enumDifficultySettings.HARD.name(), Config.preferences.getString(Config.StringSetting.DIFFICULTY.name()));
		assertEquals(saved.getCareerLevel(), read.getCareerLevel());
		assertEquals(saved.getCareerLosses(), read.getCareerLosses());
		assertEquals(42, read.getModePlaytime(Config.GAMEMODE.CAREER));

		// The career songs file holds the career tracks, not the classic ones.
		SongDataLoader career = new SongDataLoader(GameAssets.careerSongsPath);
		career.load();
		assertEquals("K1", career.getSongs().getSongs().get(0).code);
	}

	@Test
	public void aCompressedLocalFileLoadsAsItsText() throws Exception {
		String text = "{\"name\":\"Rocco\"}";
		// write(false) overwrites instead of appending, so the file holds only the compressed
		// bytes.
		try (OutputStream out = Gdx.files.local("packed.json").write(false)) {
			Lzma.compress(new ByteArrayInputStream(text.getBytes("UTF-8")), out);
		}
		String[] loaded = new String[1];
		// normalLoad is overridden to capture the decoded text and save to do nothing; that text
		// is then compared with what was compressed.
		new JsonDataLoader("packed.json", true, false) {
			@Override
			protected void normalLoad(String decodedText) {
				loaded[0] = decodedText;
			}

			@Override
			public void save() {
			}
		}.load();
		assertEquals(text, loaded[0]);
	}
}
