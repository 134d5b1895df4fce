/*
 * Group that lays out a background, an image centred on it and a grey title at 85% of its height.
 * The atlas region names are kept so that refresh can build the drawables again from the current
 * atlas and re-apply the title style; positions are set only in the constructor.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;
import com.gallenor.GameAssets.LabelStyleKey;

/**
 * A background with an image centred on it and a title near the top. The background and image
 * are atlas region names; the group takes the background's size.
 */
public class TitledImageGroup extends Group {

	protected Label titleLabel;
	private Image background;
	private Image image;
	private String backgroundName;
	private String imageName;

	public TitledImageGroup(String title, String backgroundName, String imageName) {
		this.backgroundName = backgroundName;
		this.imageName = imageName;

		background = new Image(GameAssets.currentAtlas.createSprite(backgroundName));
		addActor(background);
		// The size is set before the image and title are placed, because both are centred on it.
		setSize(background.getWidth(), background.getHeight());

		image = new Image(GameAssets.currentAtlas.createSprite(imageName));
		// With a 200 by 100 background and a 50 by 40 image, the image goes to (75, 30).
		image.setPosition(getWidth() / 2 - image.getWidth() / 2, getHeight() / 2 - image.getHeight() / 2);
		addActor(image);

		titleLabel = new Label(title, GameAssets.uiSkinWithStyles.get(LabelStyleKey.titleGrey.name(), LabelStyle.class));
		// The title is centred on its width at construction; a later text or style change keeps
		// this x.
		titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() * 0.85f);
		addActor(titleLabel);
	}

	/**
	 * Takes the sprites and the title style again, after the atlas and skins were reloaded.
	 */
	public void refresh() {
		background.setDrawable(new SpriteDrawable(GameAssets.currentAtlas.createSprite(backgroundName)));
		image.setDrawable(new SpriteDrawable(GameAssets.currentAtlas.createSprite(imageName)));
		// Re-applying the style may change the label's size, but its position is left as set in
		// the constructor.
		titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.titleGrey.name(), LabelStyle.class));
	}
}
