/*
 * Builds a full-screen, scalable popup on the score background sprite with a title and view,
 * submit and cancel buttons, each wired to its own listener. The view and submit listeners call
 * the screen game's activity handler. Cancel shrinks this panel and then hides the given
 * InfoBubble. Padding is set as fractions of the inner table's height, so the spacing scales with
 * the sprite size.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;
import com.gallenor.game.hud.InfoBubble;
import com.gallenor.screens.BaseScreen;

public final class ScorePanel extends Table {
	private TextButton viewButton, submitButton, cancelButton;

	public ScorePanel(final BaseScreen screen, final InfoBubble callback) {

		setTransform(true);
		setFillParent(true);
		setSize(GameAssets.popUpScoreSprite.getWidth(), GameAssets.popUpScoreSprite.getHeight());
		// Putting the origin at the centre makes the cancel action's scale to zero shrink the
		// panel toward its middle instead of toward the default bottom-left origin.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setSkin(GameAssets.uiSkinWithStyles);

		viewButton = new TextButton(screen.game.langMan.getString("btnView"), GameAssets.menuSkin);
		viewButton.addListener(new ViewScoreListener(this, screen));
		submitButton = new TextButton(screen.game.langMan.getString("btnSubmit"), GameAssets.menuSkin,
				GameAssets.ButtonStyleKey.green.name());
		submitButton.addListener(new SubmitScoreListener(this, screen));
		cancelButton = new TextButton(screen.game.langMan.getString("btnCancel"), GameAssets.menuSkin,
				GameAssets.ButtonStyleKey.red.name());
		cancelButton.addListener(new CancelScoreListener(this, callback));

		Table table = new Table(GameAssets.uiSkinWithStyles);
		table.setBackground(new SpriteDrawable(GameAssets.popUpScoreSprite));
		table.add(screen.game.langMan.getString("scoreTitle"), GameAssets.LabelStyleKey.title.name()).expand().row();
		table.add(viewButton).padTop(Value.percentHeight(0.07f, table)).expand().row();
		table.add(submitButton).padTop(Value.percentHeight(0.005f, table)).expand().row();
		table.add(cancelButton).space(Value.percentHeight(0.08f, table)).padBottom(Value.percentHeight(0.06f, table))
				.expand().row();
		add(table).center();

	}
}
