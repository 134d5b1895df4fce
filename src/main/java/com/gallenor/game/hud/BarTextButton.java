/*
 * A text button from the menu skin with a progress bar drawn over its lower right area. Callers
 * can set the bar's value or hide the bar, and swapping the button style also resets the bar.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.gallenor.GameAssets;

public final class BarTextButton
        extends TextButton {
    private ProgressBar bar;

    public BarTextButton(String name, String textStyle, float size) {
        // Alignment 0 means the bar gets no extra vertical offset.
        this(name, textStyle, size, 0);
    }

    public BarTextButton(String name, String textStyle, float size, int alignment) {
        super(name, GameAssets.menuSkin, textStyle);
        this.setTouchable(Touchable.enabled);
        this.center();
        this.bar = new ProgressBar(size, GameAssets.difficultyBarBgSprite, GameAssets.difficultyBarFgSprite);
        // The bar sits at 71.5% of the button's width and 9% of its height, with alignment added
        // as a raw vertical shift; for a 200x60 button with alignment 4 that is (143, 9.4).
        this.bar.setPosition(this.getWidth() * 0.715f, this.getHeight() * 0.09f + (float) alignment);
        this.addActor(this.bar);
    }

    public final void hideBar() {
        this.bar.setVisible(false);
    }

    public final void setBarValue(float val) {
        this.bar.setProgress(val, ProgressBar.scale);
    }

    public final void applyStyle(TextButton.TextButtonStyle style) {
        super.setStyle(style);
        this.bar.reset();
    }
}
