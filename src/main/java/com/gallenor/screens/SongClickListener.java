/*
 * Opens the tapped song in phone mode when its file still exists, and otherwise reports the
 * problem through the screen's dialog. A missing file is also removed from the screen's lists,
 * while missing storage is passed on to the activity handler.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.gallenor.Config;
import com.gallenor.game.hud.SongItem;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.screens.a.LoadingDialog;

final class SongClickListener extends SoundClickListener {
    private LocalMusicScreen owner;
    private final SongItem song;

    SongClickListener(LocalMusicScreen owner, SongItem song) {
        super();
        this.owner = owner;
        this.song = song;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // When consumeDislike returns true, the tap is swallowed whole, with no click sound and no
        // action.
        if(!song.consumeDislike()) {
            super.clicked(event, x, y);
            if(Gdx.files.isExternalStorageAvailable()) {
                if (Gdx.files.absolute(song.getSong().path).exists()) {
                    Config.actualSong = song.getSong();
                    Config.preferenceStore.setMode(Config.GAMEMODE.FROMPHONE);
                    owner.game.NextScreen();
                } else {
                    owner.showMessage(owner.game.langMan.getString("fileDontExist"), Align.center);
                    ((LoadingDialog) owner.dialog).complete();
                    // Runs after the dialog is shown; the list is rebuilt on the screen's next
                    // render.
                    owner.removeSong(song.getSong());
                }
            }
            else{
                owner.showMessage(owner.game.langMan.getString("cantSearch"), Align.center);
                ((LoadingDialog)owner.dialog).complete();
                owner.game.activityHandler.cantAccessExternalStorage();
            }
        }
    }
}
