/*
 * Checks character selection and its name field under Robolectric. open clears the chosen
 * character so that Career leads to the selection screen, where the boy portrait is tapped once; a
 * second tap on a highlighted portrait confirms the choice. Typed text reaches the game as Android
 * key events sent to the host's view, one frame after each, and the name the player confirms is
 * stored for that character only.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;
import com.gallenor.game.hud.PortraitGroup;
import com.gallenor.game.hud.StyledTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Character select (job 15) and its name field (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class CharacterSelectTest {
	@Rule
	public final GameHost host = new GameHost();

	private PortraitGroup boy, girl;

	private void open() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		// No character chosen, so Career must open character selection instead of the map.
		Config.preferenceStore.setSelectedCharacter(null);
		host.tapWhenReady(NextScreenClickListener.class);
		host.tapWhenReady(CareerClickListener.class);
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.CHARACTER_SELECTION, 10000));
		// The first tap highlights the boy; the girl portrait is only found, not tapped.
		boy = (PortraitGroup) host.tapWhenReady(BoyClickListener.class);
		girl = (PortraitGroup) host.withListener(GirlClickListener.class);
	}

	private void type(String text) {
		// A single key event carries the whole text, and one frame lets the game take it in.
		host.view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
		host.frames(1);
	}

	/** A double tap on the boy's name selects it for typing over. */
	private StyledTextField selectName() {
		StyledTextField field = (StyledTextField) host.find(a -> a instanceof StyledTextField && a.isDescendantOf(boy));
		// Two taps: the first focuses the field and the second selects its name, so typing
		// replaces it.
		host.tap(field);
		host.tap(field);
		return field;
	}

	@Test
	public void secondTapConfirmsWithTheTypedName() {
		open();
		assertTrue(boy.isHighlighted());
		host.tapWhenReady(GirlClickListener.class);
		assertTrue(girl.isHighlighted() && !boy.isHighlighted());
		String girlName = Config.preferenceStore.getPlayerNameFemale();
		selectName();
		type("Ziggy");
		// Enter ends editing before the portrait is tapped.
		host.key(KeyEvent.KEYCODE_ENTER);
		// The first tap highlights the boy again and the second confirms him, which opens the map.
		host.tap(boy);
		host.tap(boy);
		assertEquals(Screens.MAP, MyGame.instance.actualScreen);
		assertEquals(Config.Gender.BOY, Config.preferenceStore.getSelectedCharacter());
		assertEquals("Ziggy", Config.preferenceStore.getPlayerName());
		// Renaming the boy leaves the girl's stored name as it was.
		assertEquals(girlName, Config.preferenceStore.getPlayerNameFemale());
		assertTrue(ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("unlock CgkIi_v9qNkQEAIQCg")));
		// Going back to character selection shows the portraits with the stored names.
		host.tapWhenReady(CharacterSelectionClickListener.class);
		assertEquals("Ziggy", boy.getLabelText());
		assertEquals(girlName, girl.getLabelText());
	}

	@Test
	public void nameFieldTypesDeletesAndStopsAtItsLimit() {
		open();
		StyledTextField field = selectName();
		host.key(KeyEvent.KEYCODE_DEL);
		// Delete on a fully selected name clears it.
		assertEquals("", field.getText());
		type("ab");
		host.key(KeyEvent.KEYCODE_DEL);
		type("cdefghijkl");
		// The field holds at most eight characters: "a" plus "cdefghi" fills it, and j, k and l
		// are dropped.
		assertEquals("acdefghi", field.getText());
		// Ctrl+C copies the selected name; the game reads Ctrl as key 129.
		selectName();
		// Only a key-down is sent, so Ctrl is still held when C is pressed.
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 129));
		host.key(KeyEvent.KEYCODE_C);
		assertEquals("acdefghi", Gdx.app.getClipboard().getContents());
	}
}
