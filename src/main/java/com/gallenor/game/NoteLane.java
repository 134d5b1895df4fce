package com.gallenor.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallenor.Config;
import com.gallenor.game.info.StringInfo;
import com.gallenor.screens.GameScreen;

/**
 * NoteLane is the data class for a lane that notes travel along.
 */
public final class NoteLane extends Image {
	/**
	 * note type
	 */
	public Config.NOTES		type;
	/**
	 * note information
	 */
	public StringInfo	info	= new StringInfo();
	/**
	 * index of the last note spawned on this lane
	 */
	public int			lastSpawned	= -1;
	/**
	 * note position
	 */
	public Vector2 position = new Vector2();
	/**
	 * note origin
	 */
	public Vector2 origin = new Vector2();

	/**
	 * NoteLane constructor
	 * 
	 * @param screen the game screen, not used
	 */
	public NoteLane(GameScreen screen) {
	}

	/**
	 * empty act method for notes
	 */
	@Override
	public final void act(float delta) {
	}
}
