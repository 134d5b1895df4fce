/*
 * Builds the mode selection menu: a background table holding career, classic, legend and
 * device-music buttons, each wired to its own click listener, over a running particle effect.
 * refreshStyles rebuilds the effect and reapplies the current skin styles to the two text buttons,
 * while the image buttons keep their sprites. show reports storage access through a prompt and
 * records the matching access state on the shared music loader.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;
import com.gallenor.MusicLoader;
import com.gallenor.EffectManager;
import com.gallenor.MyGame;
import com.gallenor.engine.ParticleActor;

/**
 * 
 * This is the mode screen displayed when user is going to play a game - Career
 * mode, Classic mode, Legend mode and music from the device.
 * 
 * 
 *
 */
public final class ModeSelectScreen extends BaseMenuScreen {

	/**
	 * Selects legend mode.
	 */
	private ImageButton legendButton;
	/**
	 * Button for music from the device.
	 */
	private ImageButton deviceMusicButton;
	private TextButton careerButton;
	private TextButton classicButton;
	private ParticleActor effect;
	
	public ModeSelectScreen(MyGame game, boolean hasMenu) {
		super(game, true, "Mode", GameAssets.bgCommonPath, true);

		setTitle(this.game.langMan.getString("modeTitle"));
		super.setShopButtonVisible(false);

		// Table holding the mode buttons
		Table contentTable = new Table();
		contentTable.top();
		contentTable.setBackground(new SpriteDrawable(GameAssets.modePopupBgSprite));

		effect = new ParticleActor(EffectManager.flyNotesPath);		

		// this.contentTable is the inherited table, not the local one of the same name; the effect
		// is added to it before the mode table, so it is drawn behind the buttons.
		this.contentTable.addActor(effect);
		effect.getEffect().start();

		// The local mode table becomes a cell of the screen's table, padded 115 units from the
		// top.
		this.contentTable.add(contentTable).padTop(115.0f);
		careerButton = new TextButton(this.game.langMan.getString("btnCareer"),
				GameAssets.menuSkin);
		
		careerButton.addListener(new CareerClickListener(this));
		
		Image newIcon = new Image(GameAssets.modeNewIcoSprite);		
		// x is the button width minus the icon width divided by 1.3, so the icon hangs past the
		// right edge; y centres it vertically. With a 300-wide button and a 65-wide icon, x = 300
		// − 50 = 250, so the icon spans 250 to 315, 15 units beyond the edge.
		newIcon.setPosition(
				careerButton.getWidth() - (newIcon.getWidth() / 1.3f),
				(careerButton.getHeight() - newIcon.getHeight()) / 2.0f);
		careerButton.addActor(newIcon);

		// The orange style key is used here, and refreshStyles must reapply the same key to keep
		// the look.
		classicButton = new TextButton(this.game.langMan.getString("btnClassic"),
				GameAssets.menuSkin, GameAssets.ButtonStyleKey.orange.name());
		classicButton.addListener(new ClassicClickListener(this));

		this.legendButton = new ImageButton(new SpriteDrawable(
				GameAssets.modeBtnGreySprite));

		legendButton.addListener(new LegendClickListener(this));

		deviceMusicButton = new ImageButton(new SpriteDrawable(
				GameAssets.btnFromDeviceSprite));
		deviceMusicButton.addListener(new LocalMusicListener(this));

		// add actors to the sublayout.
		contentTable.add(careerButton).padTop(45).padBottom(25f).row();
		contentTable.add(classicButton).padBottom(20f).row();
		contentTable.add(legendButton).padBottom(30).row();
		contentTable.add(deviceMusicButton).row();
	}

	@Override
	protected final void refreshStyles() {
		super.refreshStyles();
		// The old effect is removed before a new one is made, so only one effect stays on the
		// table.
		effect.remove();
		effect = new ParticleActor(EffectManager.flyNotesPath);
		// Index 0 keeps the effect behind the mode buttons, as in the constructor.
		this.contentTable.addActorAt(0, effect);
		effect.getEffect().start();
		// The two-argument TextButton constructor uses the skin's "default" style, so "default" is
		// reapplied here.
		careerButton.setStyle(GameAssets.menuSkin.get("default",
				TextButton.TextButtonStyle.class));
		classicButton.setStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.orange.name(),
				TextButton.TextButtonStyle.class));

	}

	@Override
	public final void show() {
		super.show();

		// Tell the user whether the music storage can be accessed
		if (MusicLoader.getInstance().isInternalAccessible()) {
			showPrompt(game.langMan.getString("cantAccessStorageInfo"));
			MusicLoader.getInstance().setAccessState(MusicLoader.AccessState.cannotAccess);

		} else if (MusicLoader.getInstance().isExternalBlocked()) {
			showPrompt(game.langMan.getString("canAccessStorageInfo"));
			MusicLoader.getInstance().setAccessState(MusicLoader.AccessState.canAccess);
		}

	}

}
