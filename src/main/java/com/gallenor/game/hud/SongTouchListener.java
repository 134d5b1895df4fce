/*
 * Press handler for a song row's close button: it flags the entry as a dislike request, then asks
 * the entry's screen to remove the song.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.data.classicmode.SongInfo;

final class SongTouchListener
        extends SoundClickListener {
    private SongEntry songEntry;
    private final SongInfo song;

    SongTouchListener(SongEntry songEntry, SongInfo song) {
        this.songEntry = songEntry;
        this.song = song;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Acts on the press rather than on a click, and does not call the base touchDown.
        this.songEntry.dislikeRequested = true;
        this.songEntry.screen.removeSong(this.song);
        return true;
    }
}
