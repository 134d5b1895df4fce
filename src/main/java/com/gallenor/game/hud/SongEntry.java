/*
 * A song list row that fixes its height at 100 and shows a close button, a back-styled button, the
 * song name and the song's duration. Touching the close button asks the owning list screen to
 * remove the song. refreshTitle recomputes the duration text from the current song length.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.gallenor.GameAssets;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.SongListScreen;

public final class SongEntry
        extends SongItem
        implements Disposable {

    private Label songNameLabel;
    private Label durationLabel;

    public SongEntry(SongInfo songInfo, SongListScreen songListScreen) {
        super(songInfo, songListScreen);
        // The height must be set before any child is placed, since the positions below are
        // fractions of getHeight.
        this.background.setHeight(100.0f);
        this.setHeight(this.background.getHeight());
        ImageButton imageButton = new ImageButton(new SpriteDrawable(GameAssets.closeSprite));

        // Doubles the close button's size. The x and y set here are replaced by setPosition, which
        // puts the button at 80% of the width and 90% of the vertical room left; an 80-high button
        // in a 100-high row sits at y 18.
        imageButton.setBounds(- imageButton.getWidth() * 0.5f, imageButton.getHeight() * 0.5f, imageButton.getWidth() * 2.0f, imageButton.getHeight() * 2.0f);
        imageButton.setPosition(this.getWidth() * 0.8f, (this.getHeight() - imageButton.getHeight()) * 0.9f);
        imageButton.addListener(new SongTouchListener(this, songInfo));
        this.addActor(imageButton);
        this.addControls();
    }

    @Override
    public final void addControls() {
        // The same sprite serves as the up, down and checked image.
        this.button = new ImageButton(new SpriteDrawable(GameAssets.btnBackSprite), new SpriteDrawable(GameAssets.btnBackSprite), new SpriteDrawable(GameAssets.btnBackSprite));
        this.button.setPosition(this.getWidth() * 0.043F, this.getHeight() * 0.12F);

        this.button.addListener(new NoOpClickListener(this));
        // The cast applies before the division. A length of 125.7 becomes 125, which is 2 minutes
        // and 5 seconds, shown as "02: 05" with a space after the colon. Any length under one
        // second shows "--:--".
        int minutes = (int) this.song.lenght / 60;
        int seconds = (int) this.song.lenght % 60;
        String durationText = String.format("%02d", minutes) + ": " + String.format("%02d", seconds);
        if (durationText.equals("00: 00")) {
            durationText = "--:--";
        }
        this.durationLabel = new Label(durationText, GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtGreySmall.name(), Label.LabelStyle.class));
        this.durationLabel.setPosition(this.getWidth() * 0.25F, this.button.getY() * 1.1F);
        this.addActor(this.durationLabel);

        this.songNameLabel = new Label(this.song.name, GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtGreySmall.name(), Label.LabelStyle.class));
        this.songNameLabel.setPosition(this.getWidth() * 0.25F, this.button.getY() + this.button.getHeight()* 0.45F);
        this.addActor(this.songNameLabel);

        // The button is added after both labels, so it draws above them.
        this.addActor(this.button);
    }

    @Override
    public final void refreshTitle() {
        // Only the duration label is rebuilt here, using the same formatting as addControls.
        super.refreshTitle();
        int minutes = (int) this.song.lenght / 60;
        int seconds = (int) this.song.lenght % 60;
        String durationText = String.format("%02d", minutes) + ": " + String.format("%02d", seconds);
        if (durationText.equals("00: 00")) {
            durationText = "--:--";
        }

        this.durationLabel.setText(durationText);
    }
}
