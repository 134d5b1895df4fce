package com.gallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.compression.Lzma;
import com.gallenor.game.data.JsonDataLoader;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's data survives a restart (issue 3); a compressed data file reads back. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {
	@Rule
	public final GameHost host = new GameHost();

	@Test
	public void aNewPlayerDataReadsBackWhatWasSaved() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU && Config.preferenceStore.getPhoneSongs() != null, 60000));
		PlayerData saved = Config.preferenceStore;
		saved.addPick(1);
		saved.setSelectedCharacter(Config.Gender.GIRL);
		saved.setPlayerName("Rocco");
		saved.setPlayerNameFemale("Lola");
		MyGame.setDifficulty(new DifficultyConfiguration(Config.enumDifficultySettings.HARD));
		saved.setMode(Config.GAMEMODE.CAREER);
		saved.addLevels(2);
		Config.valueT = 42;
		saved.onCareerLost();
		saved.save();

		host.restart();
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		PlayerData read = Config.preferenceStore;
		assertNotSame(saved, read);
		assertEquals(saved.getPicks(), read.getPicks());
		assertEquals(Config.Gender.GIRL, read.getSelectedCharacter());
		assertEquals("Rocco", read.getPlayerName());
		assertEquals("Lola", read.getPlayerNameFemale());
		assertEquals(Config.enumDifficultySettings.HARD.name(), Config.preferences.getString(Config.StringSetting.DIFFICULTY.name()));
		assertEquals(saved.getCareerLevel(), read.getCareerLevel());
		assertEquals(saved.getCareerLosses(), read.getCareerLosses());
		assertEquals(42, read.getModePlaytime(Config.GAMEMODE.CAREER));
	}

	@Test
	public void aCompressedLocalFileLoadsAsItsText() throws Exception {
		String text = "{\"name\":\"Rocco\"}";
		try (OutputStream out = Gdx.files.local("packed.json").write(false)) {
			Lzma.compress(new ByteArrayInputStream(text.getBytes("UTF-8")), out);
		}
		String[] loaded = new String[1];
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
