/*
 * Builds a player portrait as a scene2d group and keeps its parts in step. The constructor sizes
 * the group from the background and builds the skeleton figure. It then lays out the highlight,
 * the name plate and the editable name field around the figure. ExitKeyListener reads and writes
 * the package-visible highlight, label and flag directly. resetStyle re-runs the figure setup, so
 * the figure shows the guitar currently assigned.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.gallenor.GameAssets;
import com.gallenor.PlayerData;
import com.gallenor.SkeletonActor;
import com.gallenor.SkeletonManager;
import com.gallenor.shop.ShopManager;

/**
 * Portrait with background, highlight, name background, editable label and an animated figure.
 * It toggles highlight on selection.
 */
public final class PortraitGroup
        extends Group {
    /**
     * Mirrors the highlight's visibility; toggleHighlight and ExitKeyListener keep the two in
     * step.
     */
    boolean highlighted;
    Image highlight;
    StyledTextField label;
    private Image background;
    private Image nameBackground;
    private StyledTextField.Style style;
    private Color tint;
    /**
     * Chooses between the boy and girl skeleton and is also passed to applySkin.
     */
    private boolean boy;
    private SkeletonActor figure;

    public PortraitGroup(Sprite backgroundSprite, boolean boy, Sprite nameBackgroundSprite, Sprite highlightSprite, Color color, String label) {
        this.highlighted = false;
        this.boy = boy;
        this.tint = color;
        this.background = new Image(backgroundSprite);
        this.highlight = new Image(highlightSprite);
        this.highlight.setVisible(this.highlighted);
        // The group size comes from backgroundSprite. It must be set before initAnimation, which
        // positions the figure by it.
        this.setSize(this.background.getWidth(), this.background.getHeight());
        this.nameBackground = new Image(nameBackgroundSprite);
        this.initAnimation();
        // Centres the highlight on the group, then raises it 3 units; a 100x120 group with an
        // 80x80 highlight puts it at (10, 23).
        this.highlight.setPosition(this.getWidth() / 2.0f - this.highlight.getWidth() / 2.0f, this.getHeight() / 2.0f - this.highlight.getHeight() / 2.0f + 3.0f);
        this.style = new StyledTextField.Style();
        this.style.font = GameAssets.bigFont27;
        this.style.fontColor = this.tint;
        this.style.background = new SpriteDrawable(GameAssets.cursorSprite);
        this.style.background.setMinWidth(2.0f);
        this.label = new StyledTextField(label, this.style);
        this.label.setAlignment(Align.center);
        // Sizes the field to 60% by 90% of the name plate sprite; a 200x50 sprite gives 120x45.
        this.label.setSize(nameBackgroundSprite.getWidth() * 0.6f, nameBackgroundSprite.getHeight() * 0.9f);
        this.label.setMaxLength(PlayerData.getMaxSongSlots());
        // Grows the field by half in each direction, so 120x45 becomes 180x67.5. The x and y set
        // here are replaced by the setPosition call below, so only the size lasts.
        this.label.setBounds(this.label.getX() -this.label.getWidth() * 0.3f, this.label.getY() -this.label.getHeight() * 0.4f, this.label.getWidth() * 1.5f, this.label.getHeight() * 1.5f);
        // Leave keys and clicks on the field are handled by ExitKeyListener, which gets this
        // portrait so it can reach the stage and the highlight.
        this.label.addListener(new ExitKeyListener(this));

        // Name background and label are centred horizontally, and vertically on the background's top edge.
        this.nameBackground.setPosition(this.background.getWidth() / 2.0f -this.nameBackground.getWidth() / 2.0f, this.background.getHeight() -this.nameBackground.getHeight() / 2.0f);
        this.label.setPosition(this.background.getWidth() / 2.0f -this.label.getWidth() / 2.0f, this.background.getHeight() -this.label.getHeight() / 2.0f);
        
        // Children are added back to front, so each later actor draws over the earlier ones.
        this.addActor(this.background);
        this.addActor(this.highlight);
        this.addActor(this.nameBackground);
        this.addActor(this.label);
        this.addActor(this.figure);

    }

    private void initAnimation() {
        AnimationState animationState = SkeletonManager.getInstance().getIdleAnimation(16);
        // The guitar ordinal plus one gives the skin index, so the first guitar maps to 1. It is
        // read again on every call, so resetStyle picks up a newly assigned guitar.
        int skinIndex = ShopManager.getInstance().getAssignedGuitar().ordinal() + 1;

        if (this.boy) {
            this.figure = new SkeletonActor(animationState, SkeletonManager.boySkeleton);
            SkeletonManager.getInstance();
            SkeletonManager.applySkin(SkeletonManager.boySkeleton, this.boy, skinIndex);
        } else {
            this.figure = new SkeletonActor(animationState, SkeletonManager.girlSkeleton);
            SkeletonManager.getInstance();
            SkeletonManager.applySkin(SkeletonManager.girlSkeleton, this.boy, skinIndex);
        }
        this.addActor(this.figure);
        // The figure goes to the horizontal centre of the group, 10% of the height up from the
        // bottom.
        this.figure.setPosition(this.getWidth() / 2.0f, this.getHeight() * 0.1f);
    }

    public final void toggleHighlight() {
        this.highlighted = !this.highlighted;
        this.highlight.setVisible(this.highlighted);
    }

    public final void setLabelText(String text) {
        this.label.setText(text);
    }

    public final String getLabelText() {
        return this.label.getText();
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final void resetStyle() {
        this.style.font = GameAssets.bigFont27;
        this.label.setStyle(this.style);
        // The old figure must leave the group because initAnimation builds and adds a new actor
        // each time; the new one is added after the label, so it stays on top.
        this.figure.remove();
        this.initAnimation();
    }

    public final void hideLabelAnimation() {
        this.label.getAnimation().setActive(false);
    }
}
