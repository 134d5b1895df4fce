/*
 * Robolectric tests for the guitar shop, which is reached from the menu through the career map.
 * openShop resets the shop's guitars and the player's picks to known values. tapGuitar scrolls the
 * carousel to a guitar and taps it, and accept finds the confirm button by its localised text. The
 * tests follow picks, guitar status, the logged unlocks and the card style through buying and
 * equipping, and check the message shown when picks run short.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;
import com.gallenor.PlayerData;
import com.gallenor.game.data.shop.ShopDataLoader.guitarStatus;
import com.gallenor.game.data.shop.ShopItemEntitled;
import com.gallenor.game.hud.ShopItemWidget;
import com.gallenor.shop.ShopManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The guitar shop (job 17). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Rule
	public final GameHost host = new GameHost();

	/** From the menu to the shop through the career map, the first guitar owned and equipped and the others locked. */
	private List<ShopItemEntitled> openShop(int picks) {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		List<ShopItemEntitled> guitars = ShopManager.getInstance().getEntitledItems();
		// The chained assignment makes the first guitar both bought and assigned, and clears both
		// flags on every other guitar.
		for (ShopItemEntitled g : guitars) g.purchased = g.asigned = g == guitars.get(0);
		PlayerData player = Config.preferenceStore;
		while (player.getPicks() > 0) player.removePick(1);
		for (int i = 0; i < picks; i++) player.addPick(1);
		player.setSelectedCharacter(Config.Gender.BOY);
		host.tapWhenReady(NextScreenClickListener.class);
		host.tapWhenReady(CareerClickListener.class);
		host.tapWhenReady("OpenShopListener");
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.SHOP, 10000));
		return guitars;
	}

	/** Scrolls to the guitar through its dot below the carousel, then taps it. */
	private ShopItemWidget tapGuitar(ShopItemEntitled guitar) {
		int index = ShopManager.getInstance().getEntitledItems().indexOf(guitar);
		// Takes the widget at the guitar's index in the shop list, so the widgets must be on the
		// stage in list order.
		ShopItemWidget widget = (ShopItemWidget) host.actors().stream().filter(a -> a instanceof ShopItemWidget).skip(index).findFirst().get();
		host.tap(widget.getChoice());
		ScrollPane pane = ((ShopScreen) MyGame.instance.refToScreenActual).scrollPane;
		// Waits until the scroll has settled, so the widget is in place when it is tapped.
		assertTrue(host.framesUntil(() -> pane.getVisualScrollX() == pane.getScrollX(), 10000));
		host.tapWhenReady(a -> a == widget);
		return widget;
	}

	private static boolean accept(Actor a) {
		return a instanceof TextButton && ((TextButton) a).getText().toString().equals(MyGame.instance.langMan.getString("btnAccept"));
	}

	/**
	 * True when the "Games" log tag holds an unlock message made of the fixed prefix and the given
	 * id.
	 */
	private boolean unlocked(String id) {
		return ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("unlock CgkIi_v9qNkQEAIQ" + id));
	}

	@Test
	public void buyingCostsItsPriceAfterConfirmAndTheEquippedGuitarPlays() {
		// Starts with 16 picks: guitars 2, 3 and 4 cost 3, 5 and 8, which ends at 0.
		List<ShopItemEntitled> guitars = openShop(3 + 5 + 8);
		ShopItemWidget second = tapGuitar(guitars.get(1));
		// Tapping a locked guitar only asks first; the picks drop from 16 to 13 after accept.
		assertEquals(16, Config.preferenceStore.getPicks());
		host.tapWhenReady(ShopTest::accept);
		assertEquals(13, Config.preferenceStore.getPicks());
		assertEquals(guitarStatus.BUYED, second.getStatus());
		// The first purchase logs one unlock but not the other, which is logged only after the
		// rest are bought.
		assertTrue(unlocked("BQ") && !unlocked("Bg"));
		for (int i = 2; i < 4; i++) {
			tapGuitar(guitars.get(i));
			host.tapWhenReady(ShopTest::accept);
		}
		assertEquals(0, Config.preferenceStore.getPicks());
		assertTrue(unlocked("Bg"));
		tapGuitar(guitars.get(1));
		// Tapping a guitar that is already owned equips it.
		assertEquals(guitarStatus.EQUIPED, second.getStatus());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("StartGameListener");
		assertTrue(host.framesUntil(() -> MyGame.instance.refToScreenActual instanceof GameScreen, 20000));
		// The equipped guitar sets the card style used in the match.
		assertEquals(Config.NoteSkin.STYLE, Config.preferenceStore.getCardStyle());
	}

	@Test
	public void tooFewPicksShowTheMessage() {
		// Two picks are fewer than the 3 that the second guitar costs.
		List<ShopItemEntitled> guitars = openShop(2);
		ShopItemWidget second = tapGuitar(guitars.get(1));
		assertNotNull(host.label(MyGame.instance.langMan.getString("cantBuyMsg")));
		assertEquals(2, Config.preferenceStore.getPicks());
		assertEquals(guitarStatus.LOCKED, second.getStatus());
		host.tapWhenReady(ShopTest::accept);
		// Accept closes the message, and tapping the guitar again shows it once more while the
		// guitar stays locked.
		assertNull(host.label(MyGame.instance.langMan.getString("cantBuyMsg")));
		host.tapWhenReady(a -> a == second);
		assertNotNull(host.label(MyGame.instance.langMan.getString("cantBuyMsg")));
	}
}
