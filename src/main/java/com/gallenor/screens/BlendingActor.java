/*
 * Draws the inherited image stack, then re-enables batch blending so whatever the batch draws next
 * is blended.
 */
package com.gallenor.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.gallenor.ImageStack;

final class BlendingActor extends ImageStack {
	BlendingActor(GameScreen gameScreen) {

	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.enableBlending();
	}
}
