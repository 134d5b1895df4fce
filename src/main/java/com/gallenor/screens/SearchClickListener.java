/*
 * Starts a background song scan when the search button is clicked, if external storage is
 * available; otherwise it shows a final cannot-search dialog and notifies the activity handler.
 * The scan is given the screen's songInfos, the screen and the external storage root. The screen's
 * render watches it through searchRunning.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.gallenor.Config;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.screens.a.LoadingDialog;
import com.gallenor.songs.ScanManager;

final class SearchClickListener extends SoundClickListener {
    private LocalMusicScreen owner;
    /**
     * LocalMusicScreen passes itself for both owner and ownerScreen.
     */
    private final LocalMusicScreen ownerScreen;

    SearchClickListener(LocalMusicScreen owner, LocalMusicScreen ownerScreen) {
        super();
        this.owner = owner;
        this.ownerScreen = ownerScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        if(Gdx.files.isExternalStorageAvailable()) {
            owner.showMessage(owner.game.langMan.getString("searchingMsg"), Align.left);
            // Raised here so the next render starts polling searchThread for completion.
            owner.searchRunning = true;
            // The scanner limit is searchLimit times the tier ordinal plus one. For example, 10 × 3
            // gives 30, and the lowest tier gives 10.
            owner.searchThread = new ScanManager(owner.searchLimit * (Config.graphicsQuality.ordinal() + 1), owner.songInfos, ownerScreen,
                    Gdx.files.getExternalStoragePath());
            owner.searchThread.start();
        }
        else{
            owner.showMessage(owner.game.langMan.getString("cantSearch"), Align.center);
            ((LoadingDialog)owner.dialog).complete();
            owner.game.activityHandler.cantAccessExternalStorage();
        }
    }
}
