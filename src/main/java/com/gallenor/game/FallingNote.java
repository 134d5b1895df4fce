package com.gallenor.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;
import com.gallenor.game.pool.NotePools;
import com.gallenor.screens.GameScreen;

/**
 * FallingNote falls down the track and is returned to its pool when it
 * reaches the bottom
 * 
 */
public final class FallingNote extends ImageStack implements Pool.Poolable {

	/**
	 * The amount of seconds needed to fall 563 px
	 */
	private float	timeToArrive;
	/**
	 * The velocity of the note
	 */
	private Vector2	speed;

	/**
	 * FallingNote falls down the track and is returned to its pool when it
	 * reaches the bottom
	 * 
	 * @param screen the game screen, not used
	 */
	public FallingNote(GameScreen screen) {
		super();
		this .addSprite(GameAssets.fret1Sprite);
		this .addSprite(GameAssets.fret2Sprite);

		this .images.get(0).setOriginX(this .images.get(0).getWidth());
		// Centered horizontally on the screen.
		this .setX(Config.screenWidth / 2 - this .getWidth() / 2);
		this .setOrigin(this .getWidth() / 2, this .getHeight() / 2);

		this .setScaleX(0.1f);
		// Starts invisible and narrow; reset restores these same values.
		this .getColor().a = 0.0f;
		this .setTouchable(Touchable.disabled);

		// Read once at construction, so a pooled note keeps the difficulty value it was created
		// with.
		this .timeToArrive = MyGame.getDifficultySetting().getTimeToArriveNote();

		// Falls 563 px in timeToArrive seconds; for example 2 seconds gives -281.5 px per second.
		this .speed = new Vector2(0, -563.0f / this .timeToArrive);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this .setY(this .getY() + this .speed.y * delta);

		// check for out of bounds
		if (this .getY() <= 130.0f) {
			this .remove();
			NotePools.freeSpark(this);
		}
	}

	@Override
	public void reset() {
		this .setScaleX(0.1f);
		this .getColor().a = 0.0f;

		this .getActions().clear();
	}
}
