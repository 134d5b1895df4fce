/*
 * Classic mode song list entry built on SongItem. It adds a row of three star slots, a style
 * label, and like and dislike buttons. Stars are filled up to the song's star count for the
 * current difficulty setting and left empty after that. The filled and empty images are kept in
 * separate vectors so that resetTitleStyle can redraw them and refreshTitle can remove and rebuild
 * them.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.GameAssets.LabelStyleKey;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.SongListScreen;

import java.util.Vector;

/**
 * classic mode song window
 *
 */
public final class StarSongItem extends SongItem implements Disposable {

	private Vector<Image> starImages;
	private Vector<Image> emptyStarImages;

	private ImageButton likeButton;

	private ImageButton dislikeButton;

	public StarSongItem(SongInfo song, SongListScreen screen) {
		super(song, screen);

		// The style label and like button take their y from SongItem's button.
		addTitle();

		// The vectors must exist before addStars runs, because addStars fills them.
		starImages = new Vector<>();
		emptyStarImages = new Vector<>();

		addStars();
		addControls();

		Label styleLabel = new Label(
				Config.capitalize(song.style),
				GameAssets.uiSkinWithStyles.get(LabelStyleKey.txtGreySmall.name(), LabelStyle.class));
		styleLabel.setPosition(getWidth() * 0.25f, button.getY() * 1.05f);
		addActor(styleLabel);

		likeButton = new ImageButton(new SpriteDrawable(GameAssets.btnPlusTrackSprite));
		likeButton.setPosition(getWidth() * 0.63f, button.getY());
		likeButton.addListener(new LikeSongListener(this, song));

		dislikeButton = new ImageButton(new SpriteDrawable(GameAssets.btnLessTrackSprite));
		// The dislike button sits to the right of the like button, with a gap of one tenth of the
		// like button's width.
		dislikeButton.setPosition(likeButton.getX() + likeButton.getWidth() * 1.1f, likeButton.getY());
		dislikeButton.addListener(new SongDislikeListener(this, song));

		addActor(likeButton);
		addActor(dislikeButton);
	}

	/**
	 * Filled stars for the current difficulty, then empty ones up to three.
	 */
	private void addStars() { 
		int count = 0;

		// The star count is read again from the global difficulty setting on every call, so
		// refreshTitle picks up the current difficulty.
		for (int star = 0; star < song.getStarForDifficulty(MyGame.getDifficultySetting().getDifficulty()); star++) {
			count++;
			Image starImage = new Image(GameAssets.trackStarSprite);
			// Example: with a star width of 20, slot x is 62% of the item width plus 20.7 per
			// index.
			starImage
			.setPosition(getWidth() * 0.62f + GameAssets.trackStarSprite.getWidth() * 1.035f * star,
					getHeight() * 0.61f);
			addActor(starImage);
			starImages.add(starImage);
		}

		// Empty slots fill the indices left up to 3: two filled stars leave one empty star at
		// index 2, and three or more leave none.
		for (int i = count; i < 3; i++) {
			Image starImage = new Image(GameAssets.trackStarBgSprite);
			starImage
			.setPosition(getWidth() * 0.62f + GameAssets.trackStarBgSprite.getWidth() * 1.035f * i,
					getHeight() * 0.61f);
			addActor(starImage);
			emptyStarImages.add(starImage);
		}
	}

	@Override
	public final void resetTitleStyle() {
		super.resetTitleStyle();

		for (Image emptyStarImage : emptyStarImages) {
			// Each image gets a new drawable built from the current GameAssets sprite field.
			emptyStarImage.setDrawable(new SpriteDrawable(GameAssets.trackStarBgSprite));
		}

		for (Image starImage : starImages) {
			starImage.setDrawable(new SpriteDrawable(GameAssets.trackStarSprite));
		}

	}

	@Override
	public final void refreshTitle() {
		super.refreshTitle();

		// All star images are removed and both vectors cleared before addStars runs, so repeated
		// refreshes do not stack stars.
		for (Image starImage : starImages) {
			starImage.remove();
		}

		for (Image emptyStarImage : emptyStarImages) {
			emptyStarImage.remove();
		}

		starImages.clear();
		emptyStarImages.clear();

		addStars();
	}

}
