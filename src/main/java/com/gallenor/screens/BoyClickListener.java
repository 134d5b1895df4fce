package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

/**
 * The first tap highlights the boy portrait and clears the girl one. A tap while it is highlighted
 * stores BOY, stores the label text as the player name, hides both labels and advances.
 */
final class BoyClickListener extends SoundClickListener {
	private CharacterSelectScreen owner;

	BoyClickListener(CharacterSelectScreen characterSelectScreen) {
		owner = characterSelectScreen;
	}
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		if (!owner.boyOption.isHighlighted()) {
			owner.boyOption.toggleHighlight();
			
			if (owner.girlOption.isHighlighted()) {
				owner.girlOption.toggleHighlight();
			}
		} else {
			Config.preferenceStore.setSelectedCharacter(Config.Gender.BOY);
			Config.preferenceStore.setPlayerName(owner.boyOption.getLabelText());
			owner.girlOption.hideLabelAnimation();
			owner.boyOption.hideLabelAnimation();
			MyGame.instance.NextScreen();
		}
	}
}
