/*
 * Builds a two-portrait character picker with boy and girl PortraitGroups side by side at the
 * stage centre. Each portrait has a listener that reads and toggles the other portrait's highlight
 * through these package-visible fields. refreshStyles resets both portraits' styles, and show
 * reloads their names from the preference store each time the screen appears.
 */
package com.gallenor.screens;

import com.badlogic.gdx.graphics.Color;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.hud.PortraitGroup;

public final class CharacterSelectScreen extends BaseMenuScreen {
	/**
	 * Read and toggled directly by BoyClickListener and GirlClickListener, so both fields stay
	 * package-visible.
	 */
	PortraitGroup boyOption;
	PortraitGroup girlOption;

	public CharacterSelectScreen(MyGame myGame, boolean showSettings) {
		super(myGame, true, "Character", GameAssets.charSelectBgPath, false);
		setTitle(game.langMan.getString("charSelectTitle"));

		boyOption = new PortraitGroup(GameAssets.charSelectBgSprite, true,
				GameAssets.boyNameBgSprite,
				GameAssets.boySelectedFrameSprite, 
				new Color(0.050980393f, 0.50980395f, 0.8627451f, 1),
				Config.preferenceStore.getPlayerName());
		
		// Both portraits are built with getPlayerName(). show() then applies each portrait's
		// own name.
		girlOption = new PortraitGroup(GameAssets.charSelectBgSprite, false,
				GameAssets.girlNameBgSprite,
				GameAssets.girlSelectedFrameSprite, 
				new Color(0.87058824f, 0.14901961f, 0.85882354f, 1f),
				Config.preferenceStore.getPlayerName());
		
		boyOption.addListener(new BoyClickListener(this));
		girlOption.addListener(new GirlClickListener(this));

		// The boy portrait's left edge sits on the centre line and the girl's right edge meets it
		// from the left, so the pair is centred as a whole; both are vertically centred.
		boyOption.setPosition(stage.getWidth() / 2, stage.getHeight() / 2
				- boyOption.getHeight() / 2);
		girlOption.setPosition(stage.getWidth() / 2 - girlOption.getWidth(),
				stage.getHeight() / 2 - girlOption.getHeight() / 2);

		stage.addActor(girlOption);
		stage.addActor(boyOption);
	}
	@Override
	protected final void refreshStyles() {
		super.refreshStyles();
		girlOption.resetStyle();
		boyOption.resetStyle();
	}
	@Override
	public final void show() {
		super.show();
		// Reapplied on every show so the names match the stored ones.
		girlOption.setLabelText(Config.preferenceStore.getPlayerNameFemale());
		boyOption.setLabelText(Config.preferenceStore.getPlayerName());
	}
	
}
