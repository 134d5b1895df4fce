/*
 * Lists the classic-mode songs from the preference store as star song items in a scroll pane, each
 * wired to a TrackSelectListener that starts the chosen track. addSong adds one
 * highlighted-or-plain row per song, removeSong drops a song from the stored lists, and
 * refreshStyles rebuilds the scroll style and layout before refreshing each item's title.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.hud.SongItem;
import com.gallenor.game.hud.StarSongItem;

public final class TracksScreen extends SongListScreen {
	public TracksScreen(MyGame game, boolean isEnabled) {
		super(game, true, "Tracks");
		
		setTitle(game.langMan.getString("tracksTitle"));
		setShopButtonVisible(false);
		songInfos = Config.preferenceStore.getClassicSongs();
		// The top and bottom fractions passed here are the ones refreshStyles reuses when it lays
		// out again.
		layout(0.31f, 0.2f);
	}

	@Override
	public void addSong(SongInfo info) {
		StarSongItem sp = new StarSongItem(info, this);
		sp.addListener(new TrackSelectListener(this, sp));
		// every other row is highlighted
		if(songItems.size() % 2 == 0){
			// Items at indexes 0, 2, 4 and so on are selected, so the first row starts
			// highlighted.
			sp.setSelected(true);
		}
		listTable.add(sp).left().top().expand().fill();
		listTable.row();
		songItems.add(sp);
	}

	@Override
	public void removeSong(SongInfo info) {
		songInfos.remove(info);
		// Stops at the first item whose song equals info, and breaking right after the removal
		// keeps the loop from going on over the changed list.
		for(SongItem sp : songItems){
			if(sp.getSong().equals(info)){
				songItems.remove(sp);
				break;
			}
		}
	}
	
	@Override
	protected void refreshStyles() {
		super.refreshStyles();
		ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
		scrollStyle.vScroll = new NinePatchDrawable(GameAssets.scrollBgPatch);
		scrollStyle.vScrollKnob = new NinePatchDrawable(GameAssets.scrollKnobPatch);
		contentTable.clear();
		rootTable.clear();
		scrollPane.clear();
		scrollPane.setStyle(scrollStyle);
		layout(topPercent, bottomPercent);
		
		for(SongItem si : songItems){
			si.refreshTitle();
			si.resetTitleStyle();
		}
	}

}
