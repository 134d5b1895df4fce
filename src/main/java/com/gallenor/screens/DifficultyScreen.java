/*
 * Shows four difficulty buttons, easy to legend, stacked in a table over a background sprite. Each
 * button has a bar filled from the stored completion for its level. A click sets a
 * DifficultyConfiguration and advances to the next screen through the listener classes. show asks
 * the preference store to update completion, then reloads all four bars. refreshStyles reapplies
 * each button's skin style by the same key used at construction.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.hud.BarTextButton;

public class DifficultyScreen extends BaseMenuScreen{
	protected BarTextButton hardButton;
	protected BarTextButton normalButton;
	protected BarTextButton legendButton;
	protected BarTextButton easyButton;

	public DifficultyScreen(MyGame myGame, boolean fadeIn, SongInfo previousSong) {
		super(myGame, fadeIn, "Difficulty",GameAssets.bgCommonPath, true);
		setTitle(game.langMan.getString("difficultyTitle"));
		super.setShopButtonVisible(false);
		Table table = new Table();
		table.setBackground(new SpriteDrawable(GameAssets.difficultyBgSprite));
		table.top();
		
		String styleName = GameAssets.ButtonStyleKey.green.name();

		// Only the easy button is built with the extra -1 argument.
		easyButton = new BarTextButton(game.langMan
				.getString("btnEasy"),
				styleName,
				Config.preferenceStore
						.getEasyCompletion(), -1);
		
		easyButton.addListener(new EasyClickListener(this));
		// Uses the skin's "default" style rather than a ButtonStyleKey, and refreshStyles must
		// look up the same key.
		normalButton = new BarTextButton(game.langMan
				.getString("btnNormal"),
				"default",
				Config.preferenceStore
				.getNormalCompletion());
		normalButton.addListener(new NormalClickListener(this));
		
		styleName = GameAssets.ButtonStyleKey.orange.name();

		hardButton = new BarTextButton(game.langMan
				.getString("btnHard"),
				styleName,
				Config.preferenceStore
						.getProfessionalCompletion());
		hardButton.addListener(new HardClickListener(this));

		styleName = GameAssets.ButtonStyleKey.red.name();

		legendButton = new BarTextButton(
				game.langMan
						.getString("btnLegend"),styleName,
				Config.preferenceStore
								.getLegendCompletion());
		legendButton.addListener(new LegendDifficultyClickListener(this));
		// The table is top-aligned and rows are added top to bottom. The 130 top padding on the
		// first row pushes the whole stack down inside the background sprite.
		table.add(easyButton).padBottom(20f).padTop(130f).row();
		table.add(normalButton).padBottom(23f).row();
		table.add(hardButton).padBottom(20f).row();		
		table.add(legendButton).padBottom(20f).row();

		contentTable.add(table);
	}

	@Override
	protected final void refreshStyles() {
		super.refreshStyles();
		easyButton.applyStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.green.name(),TextButton.TextButtonStyle.class));
		normalButton.applyStyle(GameAssets.menuSkin.get("default",TextButton.TextButtonStyle.class));
		// Orange for hard and red for legend match the keys given in the constructor, so a refresh
		// keeps each button's colour.
		hardButton.applyStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.orange.name(),TextButton.TextButtonStyle.class));
		legendButton.applyStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.red.name(),TextButton.TextButtonStyle.class));
	}

	@Override
	public final void show() {
		super.show();
		// Runs before the four values are read, so the bars show the store's state at each show
		// rather than the values read in the constructor.
		Config.preferenceStore.updateCompletion();
		easyButton.setBarValue(Config.preferenceStore
				.getEasyCompletion());
		normalButton.setBarValue(Config.preferenceStore
				.getNormalCompletion());
		hardButton.setBarValue(Config.preferenceStore
				.getProfessionalCompletion());
		legendButton.setBarValue(Config.preferenceStore
				.getLegendCompletion());
	}

	@Override
	public boolean keyDown(int keycode) {
		// Desktop only: the D key sets fixed bar values for preview. Stored progress is left
		// unchanged and the key still reaches super.
		if(Gdx.app.getType()==Application.ApplicationType.Desktop){
			if (keycode == Keys.D) {
				easyButton.setBarValue(Config.preferenceStore
						.getEasyCompletion());
				normalButton.setBarValue(1f);
				hardButton.setBarValue(0.2f);
				legendButton.setBarValue(0.3f);
			}
		}
		return super.keyDown(keycode);
	}
}
