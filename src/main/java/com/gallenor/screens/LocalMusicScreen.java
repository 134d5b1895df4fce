/*
 * Lists the phone-mode songs in a scrollable table under a header with search and add buttons.
 * Listeners start a ScanManager thread or the platform file dialog. Each frame, render polls the
 * shared flags searchRunning, pendingFileLoad and listDirty to finish a search, append a picked
 * song or rebuild the layout. Changes to songItems only raise listDirty, and the next render
 * clears the tables and lays them out again.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.hud.SongEntry;
import com.gallenor.game.hud.SongItem;
import com.gallenor.screens.a.LoadingDialog;
import com.gallenor.songs.ScanManager;

import java.util.ArrayList;

public final class LocalMusicScreen extends SongListScreen{
    private TextButton searchButton;
    private TextButton addButton;

    /**
     * Set by chooseFile; render clears it once the picked song shows up in Config.actualSong.
     */
    private boolean pendingFileLoad;
    private int resultOffset = 0;
    /**
     * Written and started by SearchClickListener; while searchRunning is true, render checks it
     * every frame until it is no longer alive.
     */
    ScanManager searchThread;
    boolean searchRunning = false;
    boolean searchCancelled;
    int searchLimit = 10;

    private boolean listDirty;

    public LocalMusicScreen(final MyGame game, boolean backToPhone){
        super(game, true, "Phone");
        setTitle(game.langMan.getString("localMusicTitle"));
        super.setShopButtonVisible(false);

        //top bar
        Table header = new Table(GameAssets.uiSkinWithStyles);
        header.setBackground(new SpriteDrawable(GameAssets.trackItemBgSprite));
        header.setSize(GameAssets.trackItemBgSprite.getWidth(), GameAssets.trackItemBgSprite.getHeight());
        header.top();

        searchButton = new TextButton(game.langMan.getString("btnSearch"), GameAssets.menuSkin, GameAssets.ButtonStyleKey.orangeSearch.name());
        searchButton.addListener(new SearchClickListener(this, this));
        addButton = new TextButton(game.langMan.getString("btnAdd"), GameAssets.menuSkin, GameAssets.ButtonStyleKey.blueAdd.name());
        addButton.addListener(new AddClickListener(this));

        // taken off and added again after the header so it stays on top
        stage.getRoot().removeActor(sidePanel);

        //gather
        Table controls = new Table();
        controls.bottom();
        controls.add(searchButton).center().expand().space(10);
        controls.add(addButton).center().expand().space(10);
        header.add(controls).bottom().expand().pad(25f);

        // The y value is the stage height minus the header height, so the header's top edge meets
        // the top of the stage.
        header.setPosition(0, stage.getHeight() - header.getHeight());
        stage.addActor(header);
        stage.addActor(sidePanel);

        ArrayList<SongInfo> phoneSongs = Config.preferenceStore.getPhoneSongs();
        if(phoneSongs != null)
            songInfos = phoneSongs;

        layout(0.99f, 0.3f);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        if(searchThread != null) {
            //cancel if busy
            if (searchThread.isAlive()) searchThread.interrupt();
            // Set even if the thread has already ended, which keeps render from completing the
            // dialog afterwards.
            searchCancelled = true;
            listDirty = true;
        }
    }

    @Override
    public synchronized void addSong(SongInfo song){
        final SongItem songItem = new SongEntry(song, this);
        songItem.addListener(new SongClickListener(this, songItem));
        // Size is read before the add, so items at even positions are selected: the first (index
        // 0) and the third (index 2) are, the second is not.
        if(songItems.size() % 2 == 0) songItem.setSelected(true);
        Cell c = listTable.add(songItem).left().top();
        listTable.row();
        itemCells.add(c);
        songItems.add(songItem);

        listTable.validate();
    }

    @Override
    public void showMessage(String message, int alignment) {
        // Only one overlay and dialog exist at a time; while overlayShown is true, a new message
        // is dropped.
        if(!overlayShown){
            stage.addActor(overlayImage);
            overlayShown = true;
            dialog = new LoadingDialog(this, message, alignment);
            stage.addActor(dialog);
        }
    }

    @Override
    public void render() {
        super.render();
        // A pick counts only when Config.actualSong carries the selected-song id and is not listed
        // yet, so a repeated pick adds no duplicate.
        if(pendingFileLoad && Config.actualSong != null && Config.actualSong.id.equals(Config.SONGS.SELECTEDSONG)
                && !songInfos.contains(Config.actualSong)){
            addSong(Config.actualSong);
            songInfos.add(Config.actualSong);
            pendingFileLoad = false;
            listDirty = true;
        }

        if(searchRunning) {
            boolean finished = !searchThread.isAlive();
            // A cancelled scan leaves searchRunning true and shows no completion message.
            if (finished && !searchCancelled) {
                searchRunning = false;
                dialog.setMessage(String.format(game.langMan.getString("searchingCompleteMsg"), songInfos.size()));
                ((LoadingDialog) dialog).complete();
            }
        }

        if(listDirty){
            // Titles are refreshed before the emptied containers are laid out again with the saved
            // percentages.
            contentTable.clear();
            rootTable.clear();
            scrollPane.clear();
            for(SongItem i: songItems){
                i.refreshTitle();
                i.resetTitleStyle();
            }
            layout(topPercent, bottomPercent);
            listDirty = false;
        }
    }

    @Override
    public void removeSong(SongInfo song) {
        // Drops the song from the data list and the first item showing it; the visible rows change
        // on the next render through listDirty.
        songInfos.remove(song);
        for(SongItem i: songItems){
            if(i.getSong().equals(song)){
                int index = songItems.indexOf(i);
                if(index != -1){
                    songItems.remove(index);
                    listDirty = true;
                }
                break;
            }
        }
    }

    @Override
    protected void refreshStyles() {
        super.refreshStyles();
        searchButton.setStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.orangeSearch.name(), TextButton.TextButtonStyle.class));
        addButton.setStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.blueAdd.name(), TextButton.TextButtonStyle.class));

        // A fresh ScrollPaneStyle with the current nine-patches replaces the old one; it is set
        // after clearing and before layout runs again.
        ScrollPane.ScrollPaneStyle s = new ScrollPane.ScrollPaneStyle();
        s.vScroll = new NinePatchDrawable(GameAssets.scrollBgPatch);
        s.vScrollKnob = new NinePatchDrawable(GameAssets.scrollKnobPatch);

        contentTable.clear();
        rootTable.clear();
        scrollPane.clear();
        scrollPane.setStyle(s);
        layout(topPercent, bottomPercent);
        for(SongItem i: songItems){
            i.refreshTitle();
            i.resetTitleStyle();
        }
    }

    /**
     * Opens the file dialog and raises the flag; render then adds the chosen song once it appears
     * as Config.actualSong.
     */
    public void chooseFile(){
        MyGame.instance.activityHandler.showFileDialog();
        pendingFileLoad = true;
    }

    /**
     * Ends a search by clearing searchRunning and completing the dialog with the found count, or
     * with the no-songs message when the list is empty.
     */
    public void showSearchResult() {
        searchRunning = false;
        int count = songInfos.size();
        if(count > 0) {
            dialog.setMessage(String.format(game.langMan.getString("searchingCompleteMsg"), songInfos.size()));
        }
        else
            dialog.setMessage(String.format(game.langMan.getString("noSongFounded"), songInfos.size()));
        ((LoadingDialog)dialog).complete();
    }
}
