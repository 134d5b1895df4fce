/*
 * Group that runs one particle effect alongside its children, drawing the effect over them after
 * they are drawn.
 */
package com.gallenor.engine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.gallenor.EffectManager;

public final class ParticleGroup extends Group {
	private ParticleEffect effect;

	public ParticleGroup(EffectManager effects, String effect) {
		this.effect = effects.getEffect(effect);
	}

	public final ParticleEffect getEffect() {
		return effect;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		effect.update(delta);

	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		effect.draw(batch);

	}

	@Override
	public final void setPosition(float x, float y) {
		// Places the effect at the parent's position plus the group's offset, one level deep: a
		// parent at (100, 50) and setPosition(10, 20) give (110, 70). Moving the parent later does
		// not move the effect.
		super.setPosition(x, y);
		if (this.getParent() != null) {
			effect.setPosition(this.getParent().getX() + this.getX(), this.getParent().getY() + this.getY());

		}
		else {
			effect.setPosition(this.getX(), this.getY());
		}
	}

}
