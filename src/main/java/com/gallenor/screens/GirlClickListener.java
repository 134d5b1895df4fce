package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

/**
 * The first tap highlights the girl portrait and clears the boy one. A tap while it is highlighted
 * stores GIRL, stores the label text as the female player name, hides both labels and advances.
 */
final class GirlClickListener extends SoundClickListener {
	private CharacterSelectScreen owner;

	GirlClickListener(CharacterSelectScreen characterSelectScreen) {
		owner = characterSelectScreen;
	}
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		if (!owner.girlOption.isHighlighted()) {
			owner.girlOption.toggleHighlight();
			
			if (owner.boyOption.isHighlighted()) {
				owner.boyOption.toggleHighlight();
			}
		} else {
			Config.preferenceStore.setSelectedCharacter(Config.Gender.GIRL);
			Config.preferenceStore.setPlayerNameFemale(owner.girlOption.getLabelText());
			owner.girlOption.hideLabelAnimation();
			owner.boyOption.hideLabelAnimation();
			MyGame.instance.NextScreen();
		}
	}
}
