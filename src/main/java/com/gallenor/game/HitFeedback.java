package com.gallenor.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.VerticalGroup;

/**
 * Class for displaying feedback on the player's hits
 * 
 */
public final class HitFeedback extends VerticalGroup {

	/**
	 * Possible rating statuses
	 * 
	 */
	public enum HitRating {
		MISS, BAD, GOOD, GREAT, PERFECT
	}

	/**
	 * The images depending on the player's rating
	 */
	private Image[]	ratingImages;
	/**
	 * The background of the rating section
	 */
	public Image	background;
	/**
	 * The label that shows the streak number
	 */
	public Label	hitLabel;
	/**
	 * Ordinal of the rating shown last, also its index in ratingImages.
	 */
	private int lastRatingIndex;

	/**
	 * Class for displaying feedback on the player's hits
	 * 
	 */
	public HitFeedback() {
		super();

		// Negative spacing makes the stacked children overlap vertically.
		this .setSpacing(-18.0f);

		this .background = new Image(GameAssets.lblComboSprite);

		this .setBounds(Config.screenWidth * 0.4f, Config.screenHeight * 0.8f, 280.0f, 140.0f);
		// Centered origin so the scale animation grows and shrinks around the middle.
		this .setOrigin(this .getWidth() / 2, this .getHeight() / 2);

		// Indexed by HitRating ordinal; hideRatingImages hides indices 0 to 4, so it must match the
		// enum size.
		this .ratingImages = new Image[HitRating.values().length];

		this .ratingImages[HitRating.MISS.ordinal()] = new Image(GameAssets.lblMissSprite);
		this .ratingImages[HitRating.BAD.ordinal()] = new Image(GameAssets.lblBadSprite);
		this .ratingImages[HitRating.GOOD.ordinal()] = new Image(GameAssets.lblGoodSprite);
		this .ratingImages[HitRating.GREAT.ordinal()] = new Image(GameAssets.lblGreatSprite);
		this .ratingImages[HitRating.PERFECT.ordinal()] = new Image(GameAssets.lblPerfectSprite);
		hideRatingImages();
		// A rating image must stay child 0, because showRating replaces index 0. The order is
		// rating, background, table, label.
		this .addActor(this .ratingImages[0]);

		this .hitLabel = new Label("", GameAssets.comboLabelStyle);
		this .addActor(this .background);
		Table t = new Table();
		t.padBottom(20.0f);
		this .addActor(t);
		this .addActor(this .hitLabel);

	}

	/**
	 * Hides all rating images
	 */
	private void hideRatingImages() {
		this .ratingImages[0].setVisible(false);
		this .ratingImages[1].setVisible(false);
		this .ratingImages[2].setVisible(false);
		this .ratingImages[3].setVisible(false);
		this .ratingImages[4].setVisible(false);
	}

	/**
	 * Shows the feedback for the given rating, uses animations
	 * 
	 * @param rating the rating to show
	 */
	public final void showRating(HitRating rating) {

		this .background.setVisible(true);
		this .hitLabel.setVisible(true);

		this .hideRatingImages();
		// Starts at 1.2 so the bounce below settles back to 1 over 0.2 seconds.
		this .setScale(1.2f);
		this .lastRatingIndex = rating.ordinal();
		// Swaps the rating image at child 0 for the new one, keeping the child order.
		this .removeActorAt(0, true);
		this .addActorAt(0, this .ratingImages[this .lastRatingIndex]);
		this .ratingImages[this .lastRatingIndex].setVisible(true);
		this .ratingImages[this .lastRatingIndex].clearActions();

		switch (rating) {
			case PERFECT:
			case GREAT:
			case BAD:
			case GOOD:
				this .addAction(Actions.sequence(Actions.alpha(1), Actions.scaleTo(1, 1, 0.2f, Interpolation.bounce)));
				// The rating shows at full alpha for 0.25 seconds, then fades out over 0.25
				// seconds.
				this .ratingImages[this .lastRatingIndex].addAction(Actions.sequence(Actions.alpha(1), Actions.delay(0.25f), Actions.fadeOut(0.25f)));
				break;
			// A miss hides background and label and resets scale without animation. Its image gets
			// no fade, so it stays shown until the next rating.
			case MISS:
				this .background.setVisible(false);
				this .hitLabel.setVisible(false);
				this .setScale(1);
				break;
			default:
				break;

		}
		// Alpha is reset on every call, so a later rating shows them at full alpha.
		this .background.addAction(Actions.alpha(1));
		this .hitLabel.addAction(Actions.alpha(1));
	}

}
