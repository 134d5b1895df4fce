/*
 * Smoke test that waits for loading to end, lets the menu settle for 60 frames, checks that the
 * play button exists, then prints every actor's label text and its listeners that are not libGDX's
 * own.
 */
package com.gallenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as a phone would and prints what it shows once loading is over. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Rule
	public final GameHost host = new GameHost();

	@Test
	public void start() {
		assertTrue(host.framesUntil(() -> host.stage() != null && MyGame.instance.actualScreen != MyGame.Screens.LOADING, 60000));
		host.frames(60);
		assertEquals(MyGame.Screens.MENU, MyGame.instance.actualScreen);
		// Array.toString lists each listener, and a listener without its own toString shows its
		// class name, so this finds the button by its listener's name.
		assertNotNull("play button", host.find(a -> a.getListeners().toString().contains("NextScreenClickListener")));
		System.out.println("Screen: " + MyGame.instance.actualScreen + ", Play Games signed in: " + host.activity.isGoogleServicesSignedIn());
		for (Actor a : host.actors()) {
			if (a instanceof Label) System.out.println("  label: " + ((Label) a).getText());
			String on = "";
			for (EventListener l : a.getListeners()) {
				// Listeners from libGDX's own packages are skipped; the rest are printed by simple
				// name after the actor's class.
				if (!l.getClass().getName().startsWith("com.badlogic")) on += " " + l.getClass().getSimpleName();
			}
			if (!on.isEmpty()) System.out.println("  button " + a.getClass().getSimpleName() + ":" + on);
		}
	}
}
