package com.gallenor.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallenor.Config;

/**
 * Class to deal with drawing the effects of a lane on the fretboard
 * 
 */

final class NoteDrawer extends Image {

	private GameStage		game;
	private final int	lane;

	NoteDrawer(GameStage game, TextureRegion region, int lane) {
		super(region);
		this .game = game;
		this .lane = lane;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {

		// Lane effects draw only at HIGH or MEDIUM quality; other levels draw just the image.
		switch (Config.graphicsQuality) {
			case HIGH:
			case MEDIUM:
				// In orange mode only the orange ready effect draws, and an active lane shows its
				// orange large effect.
				if (this .game.screen.orangeMode) {
					if (this .game.active[this .lane]) this .game.orangeLargeEffects[this .lane].setVisible(true);
					this .game.orangeReadyEffects[this .lane].draw(batch);
				} else {

					if (this .game.active[this .lane] && this .game.idlePending[this .lane]) this .game.idleEffects[this .lane].draw(batch);
					this .game.burstEffects[this .lane].draw(batch);

					if (this .game.readyPending[this .lane]) {
						// A finished effect is skipped rather than drawn.
						if (this .game.readyEffects[this .lane].isComplete()) {
						} else
							this .game.readyEffects[this .lane].draw(batch);
					}

					if (this .game.auraActive[this .lane]) {
						if (this .game.auraEffects[this .lane].isComplete()) {
						} else
							this .game.auraEffects[this .lane].draw(batch);
					}
				}
				break;
			default:
				break;
		}

		// The base image draws after the effects, so it sits on top of them.
		super.draw(batch, parentAlpha);
	}

}
