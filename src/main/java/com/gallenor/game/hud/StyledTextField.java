/*
 * Single-line text field drawn with a BitmapFont. text, cursorPos and selectionAnchor are the
 * shared state that the package-level editing methods change and TextFieldInputListener drives.
 * Each text, style, alignment or layout change runs updateDisplayText, which rebuilds glyphX and
 * textStartX; draw and updateCursor read those together with scrollOffset. act toggles
 * cursorHidden every half second while the cursor animation is active, and draw shows the cursor
 * only when the field also has keyboard focus.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Timer;

/**
 * A one-line text field. Its TextFieldInputListener does the editing: typing, deleting, moving
 * the cursor and selecting. While its animation is active the cursor blinks and the on-screen
 * keyboard is shown.
 */
public final class StyledTextField extends Widget {

	/**
	 * Read once from UIUtils when the class loads.
	 */
	static boolean isMac = UIUtils.isMac;
	private static final long BLINK_MILLIS = 500L;

	String text;
	Style style;
	int cursorPos;
	int selectionAnchor;
	boolean hasSelection;
	boolean singleLine = true;
	/**
	 * 0 or below means no limit.
	 */
	int maxLength;
	float repeatDelay = 0.4f;
	float repeatInterval = 0.1f;
	final KeyRepeatTask repeatTask;
	final CursorAnimation cursorView = new CursorAnimation();
	/**
	 * Milliseconds since the cursor last blinked.
	 */
	long blinkTime;
	boolean cursorHidden;
	/**
	 * Added to textStartX when drawing; setText resets it to 0 and updateCursor changes it.
	 */
	float scrollOffset;
	/**
	 * Where the text starts inside the field before scrolling, chosen by the alignment.
	 */
	float textStartX;
	/**
	 * The x of each cursor position in text space: 0, then the end of every character.
	 */
	final FloatArray glyphX = new FloatArray();
	private int alignment = Align.left;
	private final TextFieldInputListener inputListener;

	public StyledTextField(String text, Style style) {
		// The style is set before setText, because setText runs updateDisplayText, which reads
		// style.font.
		this.style = style;
		repeatTask = new KeyRepeatTask();
		inputListener = new TextFieldInputListener(this);
		addListener(inputListener);
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		// New text puts the cursor after its last character, with no selection and no scroll.
		cursorPos = text.length();
		hasSelection = false;
		scrollOffset = 0.0f;
		updateDisplayText();
	}

	public String getText() {
		return text;
	}

	public void setStyle(Style style) {
		this.style = style;
		updateDisplayText();
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		updateDisplayText();
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public CursorAnimation getAnimation() {
		return cursorView;
	}

	/**
	 * Measures the text into glyphX and places it in the field by the alignment.
	 */
	void updateDisplayText() {
		BitmapFont.BitmapFontData data = style.font.getData();
		glyphX.clear();
		float x = 0.0f;
		glyphX.add(x);
		// glyphX ends with text.length() + 1 entries, one per cursor position.
		for (int i = 0; i < text.length(); i++) {
			BitmapFont.Glyph glyph = data.getGlyph(text.charAt(i));
			// A character missing from the font adds no width; its position repeats the previous
			// one.
			if (glyph != null) {
				x += glyph.xadvance * data.scaleX;
			}
			// For "ab" with advances 10 and 12 at scaleX 1, glyphX becomes 0, 10, 22.
			glyphX.add(x);
		}
		// Left is checked first, so a value with both bits counts as left; a width of 200 with 50
		// of text starts right text at 150 and centred text at 75.
		if ((alignment & Align.left) != 0) {
			textStartX = 0.0f;
		} else if ((alignment & Align.right) != 0) {
			textStartX = getWidth() - x;
		} else {
			textStartX = (getWidth() - x) / 2;
		}
	}

	/**
	 * The cursor moved on its own: the selection ends and the field scrolls to show the cursor.
	 */
	void updateCursor() {
		hasSelection = false;
		// The index is clamped, so a cursor past the measured text uses the last position.
		float cursorX = textStartX + scrollOffset + glyphX.get(MathUtils.clamp(cursorPos, 0, glyphX.size - 1));
		if (cursorX < 0) {
			// The offset grows by the overshoot; a cursor at -30 moves 30 to the right and lands
			// on the left edge.
			scrollOffset -= cursorX;
		} else if (cursorX > getWidth()) {
			// On a 100 wide field a cursor at 130 lowers the offset by 30, putting it on the right
			// edge.
			scrollOffset -= cursorX - getWidth();
		}
	}

	void setSelection(int start, int end) {
		selectionAnchor = start;
		cursorPos = end;
		// Equal ends give a cursor with no selection.
		hasSelection = start != end;
	}

	void clearSelection() {
		hasSelection = false;
	}

	/**
	 * Removes the text between the selection anchor and the cursor.
	 */
	void deleteSelection() {
		// Min and max let the anchor sit on either side; on "abcdefg" with the anchor at 5 and the
		// cursor at 2, "cde" is removed, leaving "abfg" with the cursor at 2.
		int start = Math.min(cursorPos, selectionAnchor);
		int end = Math.max(cursorPos, selectionAnchor);
		text = text.substring(0, start) + text.substring(end);
		cursorPos = start;
		hasSelection = false;
		updateDisplayText();
	}

	void copy() {
		if (hasSelection) {
			// Copies the same min-to-max span that deleteSelection removes.
			Gdx.app.getClipboard().setContents(text.substring(Math.min(cursorPos, selectionAnchor), Math.max(cursorPos, selectionAnchor)));
		}
	}

	void cut() {
		if (hasSelection) {
			copy();
			// Copied before deleting, since deleteSelection drops the selection.
			deleteSelection();
		}
	}

	/**
	 * Clipboard text is typed in one character at a time, so the length limit holds.
	 */
	void paste() {
		String content = Gdx.app.getClipboard().getContents();
		// A null clipboard pastes nothing.
		if (content != null) {
			for (int i = 0; i < content.length(); i++) {
				inputListener.keyTyped(null, content.charAt(i));
			}
		}
	}

	/**
	 * Gives the keyboard focus to the next text field on the stage, or the previous one.
	 */
	void moveFocus(boolean backwards) {
		Stage stage = getStage();
		Array<StyledTextField> fields = new Array<StyledTextField>();
		collectFields(stage.getRoot(), fields);
		// Adding size - 1 steps one back with wraparound: with 3 fields, going back from index 0
		// gives 2, and going forward from 2 gives 3 % 3 = 0.
		int next = fields.indexOf(this, true) + (backwards ? fields.size - 1 : 1);
		stage.setKeyboardFocus(fields.get(next % fields.size));
	}

	private static void collectFields(Group group, Array<StyledTextField> fields) {
		for (Actor child : group.getChildren()) {
			if (child instanceof StyledTextField) {
				fields.add((StyledTextField) child);
			} else if (child instanceof Group) {
				collectFields((Group) child, fields);
			}
		}
	}

	@Override
	public void layout() {
		// textStartX depends on getWidth, so a new size re-measures and re-aligns the text.
		updateDisplayText();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (cursorView.active) {
			// Delta is turned into whole milliseconds; at 60 frames a second each frame adds 16,
			// so the cursor toggles after 32 frames (512 ms).
			blinkTime += (long) (delta * 1000);
			if (blinkTime > BLINK_MILLIS) {
				cursorHidden = !cursorHidden;
				blinkTime = 0L;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// validate runs layout first when the widget is invalid, so glyphX and textStartX match
		// the current size.
		validate();
		BitmapFont font = style.font;
		Color color = style.fontColor;
		float alpha = color.a * getColor().a * parentAlpha;
		float x = getX() + textStartX + scrollOffset;
		font.setColor(color.r, color.g, color.b, alpha);
		// The y is half the cap height above the middle, so capital letters sit centred
		// vertically.
		font.draw(batch, text, x, getY() + getHeight() / 2 + font.getCapHeight() / 2);
		Stage stage = getStage();
		// All four must hold; a field off the stage or without keyboard focus draws no cursor.
		if (cursorView.active && !cursorHidden && stage != null && stage.getKeyboardFocus() == this) {
			batch.setColor(color.r, color.g, color.b, alpha);
			// The cursor is one line high and centred vertically on the field.
			style.background.draw(batch, x + glyphX.get(MathUtils.clamp(cursorPos, 0, glyphX.size - 1)),
					getY() + (getHeight() - font.getLineHeight()) / 2, style.background.getMinWidth(), font.getLineHeight());
		}
	}

	/**
	 * The cursor's animation: while active the cursor blinks and the on-screen keyboard is shown.
	 */
	public static final class CursorAnimation {
		boolean active;

		public void setActive(boolean active) {
			this.active = active;
			// The on-screen keyboard follows the blinking state, so both are turned on and off
			// together.
			Gdx.input.setOnscreenKeyboardVisible(active);
		}
	}

	/**
	 * Repeats a held arrow key through the input listener.
	 */
	final class KeyRepeatTask extends Timer.Task {
		/**
		 * The key to replay, one keyDown for each run of the task.
		 */
		int keycode;

		@Override
		public void run() {
			inputListener.keyDown(null, keycode);
		}
	}

	public static class Style {
		public BitmapFont font;
		public Color fontColor;
		/**
		 * Drawn at the cursor position, its min width wide and one line high.
		 */
		public Drawable background;
	}
}
