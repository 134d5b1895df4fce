/*
 * Base row of a song list, a Group sized to its background. The title and button are placed at
 * fractions of that size, so a subclass must set its final height before calling addTitle or
 * addControls. The selected flag is kept so that resetTitleStyle can put the matching background
 * back. dislikeRequested is one-shot: isDisabled and consumeDislike both read it and clear it.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.gallenor.GameAssets;
import com.gallenor.GameAssets.LabelStyleKey;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.SongListScreen;

/**
 * One row of a song list: background, title and a button on the left. The constructor only adds
 * the background; subclasses set their height first and then call addTitle and addControls.
 */
public abstract class SongItem extends Group implements Disposable {

	protected Image background;
	protected ImageButton button;
	protected SongInfo song;
	protected SongListScreen screen;
	/**
	 * Set by the row's inner buttons so the row's own click is swallowed once.
	 */
	protected boolean dislikeRequested;

	private Label titleLabel;
	private boolean selected;

	public SongItem(SongInfo song, SongListScreen screen) {
		this.song = song;
		this.screen = screen;
		background = new Image(GameAssets.trackItemBgSprite);
		addActor(background);
		// Every position below is a fraction of this size, so positions follow any later setSize
		// made before addTitle or addControls.
		setSize(background.getWidth(), background.getHeight());
	}

	public void addTitle() {
		titleLabel = new Label(song.name, GameAssets.uiSkinWithStyles.get(LabelStyleKey.txtGreySmall.name(), LabelStyle.class));
		// At 25% of the width and 61% of the height; on a 400 by 100 row the title sits at (100,
		// 61).
		titleLabel.setPosition(getWidth() * 0.25f, getHeight() * 0.61f);
		addActor(titleLabel);
	}

	public void addControls() {
		button = new ImageButton(new SpriteDrawable(GameAssets.btnBackSprite));
		// On a 400 by 100 row the button sits at about (17.2, 12).
		button.setPosition(getWidth() * 0.043f, getHeight() * 0.12f);
		addActor(button);
	}

	/**
	 * Rows built without addTitle have no title to refresh.
	 */
	public void refreshTitle() {
		if (titleLabel != null) {
			titleLabel.setText(song.name);
		}
	}

	public void resetTitleStyle() {
		if (titleLabel != null) {
			titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.txtGreySmall.name(), LabelStyle.class));
		}
		// Re-applying the kept selection state puts the right background back after the style
		// reset.
		setSelected(selected);
	}

	public final SongInfo getSong() {
		return song;
	}

	/**
	 * Selected rows are drawn on the highlighted background.
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
		// A new SpriteDrawable is made on every call, whichever sprite is chosen.
		background.setDrawable(new SpriteDrawable(selected ? GameAssets.selectedTrackBgSprite : GameAssets.trackItemBgSprite));
	}

	/**
	 * A click taken by the like or dislike button disables the row for that click only.
	 */
	public final boolean isDisabled() {
		// Reading the state clears it: a first call after a dislike returns true and the next
		// returns false.
		return consumeDislike();
	}

	public final boolean consumeDislike() {
		boolean requested = dislikeRequested;
		dislikeRequested = false;
		return requested;
	}

	/**
	 * The row owns no textures: its sprites belong to GameAssets.
	 */
	@Override
	public void dispose() {
	}
}
