/*
 * Base for scrolling song lists. Subclasses fill songInfos, implement addSong and removeSong, then
 * call layout to build a background table holding a vertically scrolling pane. As an Observer of
 * MusicPlayer previews, it stops menu music and pauses the previous preview when another one
 * reports enabled. show refreshes each item's title, and dispose disposes each item.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.hud.MusicPlayer;
import com.gallenor.game.hud.SongItem;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public abstract class SongListScreen extends BaseMenuScreen implements Observer{
	protected Table rootTable;
	protected Table listTable;
	protected ScrollPane scrollPane;
	protected Vector<SongItem> songItems = new Vector<SongItem>();
	protected Vector<Cell> itemCells = new Vector<Cell>();
	protected ArrayList<SongInfo> songInfos = new ArrayList<SongInfo>();
	private Cell<ScrollPane> scrollCell;
	/**
	 * Starts as a fresh MusicPlayer, so the first update can pause it without a null check.
	 */
	private MusicPlayer activeSelection = new MusicPlayer();
	protected float topPercent;
	protected float bottomPercent;

	public SongListScreen(MyGame game, boolean fadeIn, String screenName) {
		super(game, fadeIn, screenName, GameAssets.bgCommonPath, true);
	}
	
	/**
	 * Generates all the scroll layout
	 * @param topPercentage top margin of the scroll page 
	 * @param bottomPercentage bottom margin of the scroll page
	 */
	public final void layout(float topPercentage, float bottomPercentage){
		topPercent = topPercentage;
		bottomPercent = bottomPercentage;
		rootTable = new Table();
		rootTable.top();
		rootTable.setBackground(new SpriteDrawable(GameAssets.trackListBgSprite));
		rootTable.setSize(GameAssets.trackListBgSprite.getWidth(), GameAssets.trackListBgSprite.getHeight());
		listTable = new Table();
		listTable.top().center();
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		paneStyle.vScroll=new NinePatchDrawable(GameAssets.scrollBgPatch);
		paneStyle.vScrollKnob=new NinePatchDrawable(GameAssets.scrollKnobPatch);
		scrollPane = new ScrollPane(listTable,paneStyle);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setScrollingDisabled(true, false);
		
		// Every song already in songInfos is added here, so songInfos must be filled before layout
		// is called.
		for(SongInfo song: songInfos){
			addSong(song);
		}
		
		// Shrinks the table to 90% of the sprite's width and 70% of its height at (10, 10); for
		// example, a 400 by 600 sprite gives 360 by 420.
		rootTable.setBounds(10, 10, rootTable.getWidth()*0.9f, rootTable.getHeight()*0.7f);
		scrollCell = rootTable.add(scrollPane).bottom().center().pad(15f);
		// Value.percentHeight makes both paddings fractions of the pane's own height, so 0.1 pads
		// by a tenth of it.
		scrollCell.padTop(Value.percentHeight(topPercentage)).padBottom(Value.percentHeight(bottomPercentage));
		
		contentTable.add(rootTable).top().padBottom(70f).padTop(25f);
	}
	/**
	 * adds a song to the song list
	 * @param song song to be added
	 */
	public abstract void addSong(SongInfo song);
	/**
	 * removes a song from the song list
	 * @param song song to be removed
	 */
	public abstract void removeSong(SongInfo song);

	@Override
	protected void refreshStyles() {
		super.refreshStyles();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		for(SongItem item: songItems){
			item.dispose();
		}
	}
	@Override
	public final void show() {
		super.show();
		for(SongItem item: songItems){
			item.refreshTitle();
		}
	}
	
	@Override
	public void update(Observable sender, Object arg) {
		// Every observed sender must be a MusicPlayer and every argument a Boolean or null, or
		// these casts throw ClassCastException.
		MusicPlayer music = (MusicPlayer) sender;
		Boolean isActivity = (Boolean)arg;
		if(music.isEnabled()){
			GameAssets.menuMusic.stop();
			activeSelection.pauseMusic();
			activeSelection = music;
		}else if(isActivity!=null && isActivity == false){
			if(Config.preferenceStore.isSoundEnabled())
				GameAssets.menuMusic.play();
		}
	}
}
