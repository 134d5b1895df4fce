package com.gallenor.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallenor.Config;
import com.gallenor.game.info.StringInfo;
import com.gallenor.screens.GameScreen;

/**
 * NoteSprite this is the data class for note actors.
 */
public final class NoteSprite extends Image {
	/**
	 * note type
	 */
	public Config.NOTES		type;
	/**
	 * note information
	 */
	public StringInfo	info	= new StringInfo();
	/**
	 * note song lane
	 */
	public int			lane	= -1;
	/**
	 * note position
	 */
	public Vector2 position = new Vector2();
	/**
	 * note origin
	 */
	public Vector2 origin = new Vector2();

	/**
	 * NoteSprite constructor
	 * 
	 * @param screen the game screen, not used
	 */
	public NoteSprite(GameScreen screen) {
	}

	/**
	 * empty act method for notes
	 */
	@Override
	public final void act(float delta) {
	}
}
