/*
 * Neither the actor's position nor parentAlpha reaches the effect, so moving or fading the actor
 * does not move or fade the particles; the effect is moved through getEffect.
 */
package com.gallenor.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallenor.GameAssets;

/**
 * Updates and draws one particle effect from effectManager, at the effect's own position.
 */
public final class ParticleActor extends Actor {
	private ParticleEffect effect;

	public ParticleActor(String effect) {
		this.effect = GameAssets.effectManager.getEffect(effect);
	}

	public final ParticleEffect getEffect() {
		return effect;
	}

	@Override
	public final void act(float delta) {
		// The effect advances before the actor's own actions run.
		effect.update(delta);
		super.act(delta);

	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
		super.draw(batch, parentAlpha);

		
	}

}
