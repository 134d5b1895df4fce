/*
 * Lays out up to six images in a two-column grid that grows upward and draws them as one actor.
 * The images are not scene children: they sit in the stack's parent coordinates, so drawing,
 * position, rotation and x-scale changes are forwarded to each image by hand. The grid cell size
 * comes from the first image, and the stack's size tracks how many rows are filled.
 */
package com.gallenor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class ImageStack extends Actor {
    public Array<Image> images = new Array();

    public ImageStack() {
        // This runs while images is still empty, so only the stack's own position is set.
        setPosition(0.0f, 0.0f);
    }

    final public void addSprite(Sprite sprite) {
        Image image = new Image(sprite);
        images.add(image);
        // Each case places the new image using the first image's size. With a 100x50 first image,
        // the second sits at (100, 0) and the stack becomes 200x50. The third goes to (0, 50) and
        // the stack becomes 200x100; the fourth goes to (100, 50). The fifth and sixth go at y =
        // 50 plus the fourth image's height, and the stack becomes 200x150. A seventh or later
        // image is kept and drawn but not placed.
        switch (images.size) {
            case 1:
                // Positions are set from (0, 0), not offset by the stack's current x and y. Images
                // added after the stack has moved therefore land as if it were still at the
                // origin.
                image.setPosition(0.0f, 0.0f);
                setSize(images.get(0).getWidth(), images.get(0).getHeight());
                return;
            case 2:
                image.setPosition(images.get(0).getWidth(), 0.0f);
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight());
                return;
            case 3:
                image.setPosition(0.0f, images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 2.0f);
                return;
            case 4:
                image.setPosition(images.get(0).getWidth(), images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 2.0f);
                return;
            case 5:
                image.setPosition(0.0f, images.get(3).getHeight() + images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 3.0f);
                return;
            case 6:
                image.setPosition(images.get(0).getWidth(), images.get(3).getHeight() + images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 3.0f);
                return;
            default:
                return;
        }
    }

    /**
     * Follows the same grid rules as addSprite, but places an Image the caller built, keeping its
     * drawable and settings.
     */
    final public void addImage(Image image) {
        images.add(image);
        switch (images.size) {
            case 1:
                image.setPosition(0.0f, 0.0f);
                setSize(images.get(0).getWidth(), images.get(0).getHeight());
                return;
            case 2:
                image.setPosition(images.get(0).getWidth(), 0.0f);
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight());
                return;
            case 3:
                image.setPosition(0.0f, images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 2.0f);
                return;
            case 4:
                image.setPosition(images.get(0).getWidth(), images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 2.0f);
                return;
            case 5:
                image.setPosition(0.0f, images.get(3).getHeight() + images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 3.0f);
                return;
            case 6:
                image.setPosition(images.get(0).getWidth(), images.get(3).getHeight() + images.get(0).getHeight());
                setSize(images.get(0).getWidth() * 2.0f, images.get(0).getHeight() * 3.0f);
                return;
            default:
                return;
        }
    }

    public void draw(Batch spriteBatch, float parentAlpha) {
        // The images are drawn with the unchanged parentAlpha, so the stack's own colour does not
        // tint them.
        super.draw(spriteBatch, parentAlpha);
        for (Image image : images) {
            image.draw(spriteBatch, parentAlpha);
        }
    }

    /**
     * Moves each image by the change in position, like setY. With the stack at (0, 0), an image at
     * x 100 ends at 110 after setPosition(10, 0), and stays there if it is called again.
     */
    public void setPosition(float x, float y) {
        // The images move before super.setPosition, so getX and getY still return the old position
        // that the offset is measured from.
        for (Image image : images) {
            image.setPosition((image.getX() + x) - getX(), (image.getY() + y) - getY());
        }
        super.setPosition(x, y);
    }

    public void setRotation(float rotation) {
        super.setRotation(rotation);
        for (Image image : images) {
            // Each image turns about its own origin, not the stack's.
            image.setRotation(rotation);
        }
    }

    public void setScaleX(float x) {
        super.setScaleX(x);
        for (Image image : images) {
            image.setScaleX(x);
        }
    }

    public void setX(float x) {
        for (Image image : images) {
            image.setX((image.getX() + x) - getX());
        }
        super.setX(x);
    }

    public void setY(float y) {
        for (Image image : images) {
            image.setY((image.getY() + y) - getY());
        }
        super.setY(y);
    }
}
