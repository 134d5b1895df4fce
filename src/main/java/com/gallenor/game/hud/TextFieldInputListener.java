/*
 * Input listener for StyledTextField that edits the field by writing its cursor, selection, text
 * and blink state directly. A press places the cursor from its x position, takes keyboard focus
 * and sets the selection anchor. A drag extends the selection from that anchor, and a double tap
 * selects all. keyDown handles shortcuts and cursor movement and starts key repeat, keyUp stops
 * the repeat, and keyTyped inserts or deletes characters; both key handlers ignore events unless
 * the field has keyboard focus.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

final class TextFieldInputListener
        extends ClickListener {
    private StyledTextField textField;

    TextFieldInputListener(StyledTextField textField) {
        this.textField = textField;
    }

    /**
     * Turns an x into a cursor index: x is shifted by scrollOffset plus textStartX, and the cursor
     * lands one before the first glyph edge past that point. With edges 0, 10, 20, 30 and a
     * shifted x of 15, the cursor is 1. Past every edge it lands on the last index, and with no
     * edges it is 0.
     */
    private void setCursorFromX(float x) {
        this.textField.blinkTime = 0L;
        this.textField.cursorHidden = false;
        float localX = x - (this.textField.scrollOffset + this.textField.textStartX);
        int i = 0;
        while (i < this.textField.glyphX.size) {
            if (this.textField.glyphX.items[i] > localX) {
                this.textField.cursorPos = Math.max(0, i - 1);
                return;
            }
            ++i;
        }
        this.textField.cursorPos = Math.max(0, this.textField.glyphX.size - 1);
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Only a second or later tap selects the whole text; a single tap is handled in touchDown.
        if (this.getTapCount() > 1) {
            this.textField.setSelection(0, this.textField.text.length());
        }
    }

    @Override
    public final boolean keyDown(InputEvent event, int keycode) {
        boolean repeat;
        boolean ctrl;
        this.textField.blinkTime = 0L;
        this.textField.cursorHidden = false;
        Stage stage = this.textField.getStage();
        // Without keyboard focus the key is left unhandled and false is returned, so other
        // listeners may take it.
        if (stage == null || stage.getKeyboardFocus() != this.textField) {
            return false;
        }
        // Mac uses SYM as the modifier, other platforms either Ctrl key
        if (StyledTextField.isMac) {
            ctrl = Gdx.input.isKeyPressed(Input.Keys.SYM);
        } else if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {
            ctrl = true;
        } else {
            ctrl = false;
        }
        // With the modifier held, V pastes, C or keycode 133 copies, X or DEL cuts and A selects
        // all, and each of these ends handling at once.
        if (ctrl) {
            if (keycode == Input.Keys.V) {
                this.textField.paste();
                return true;
            }
            if (keycode == Input.Keys.C || keycode == 133) {
                this.textField.copy();
                return true;
            }
            if (keycode == Input.Keys.X || keycode == Input.Keys.DEL) {
                this.textField.cut();
                return true;
            }
            if (keycode == Input.Keys.A) {
                this.textField.setSelection(0, this.textField.text.length());
                return true;
            }
        }
        // no Shift held: move the cursor without selecting
        if (!Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) && !Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
            if (keycode == Input.Keys.LEFT) {
                // The post-decrement always moves at least one place. From 3 without the modifier,
                // 3 > 1 passes, cursorPos becomes 2 and the loop stops. With the modifier it keeps
                // going left while the character before the cursor is an ASCII letter or digit.
                // From 0 it reaches -1, which the clamp below corrects.
                while (this.textField.cursorPos-- > 1 && ctrl) {
                    char c = this.textField.text.charAt(this.textField.cursorPos - 1);
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')) {
                        break;
                    }
                }
                this.textField.updateCursor();
                repeat = true;
            } else {
                repeat = false;
            }
            if (keycode == Input.Keys.RIGHT) {
                int length = this.textField.text.length();
                // The pre-increment moves one place right. With the modifier it goes on until the
                // character just passed is not an ASCII letter or digit. At the end of the text it
                // overshoots to length + 1 until clamped.
                while (++this.textField.cursorPos < length && ctrl) {
                    char c = this.textField.text.charAt(this.textField.cursorPos - 1);
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')) {
                        break;
                    }
                }
                this.textField.updateCursor();
                repeat = true;
            }
            if (keycode == Input.Keys.HOME) {
                this.textField.cursorPos = 0;
                this.textField.updateCursor();
            }
            if (keycode == 132) {
                this.textField.cursorPos = this.textField.text.length();
                this.textField.updateCursor();
            }
            // Clamps the cursor to the range 0 to length, since the loops above can leave it at -1
            // or at length + 1.
            this.textField.cursorPos = Math.max(0, this.textField.cursorPos);
            this.textField.cursorPos = Math.min(this.textField.text.length(), this.textField.cursorPos);
        } else {
            // With Shift held, keycode 133 pastes, and FORWARD_DEL with a selection copies the
            // selection and then deletes it.
            if (keycode == 133) {
                this.textField.paste();
            }
            if (keycode == Input.Keys.FORWARD_DEL && this.textField.hasSelection) {
                this.textField.copy();
                this.textField.deleteSelection();
            }
            if (keycode == Input.Keys.LEFT) {
                // The first Shift move anchors the selection at the current cursor; later moves
                // keep that anchor and only move the cursor.
                if (!this.textField.hasSelection) {
                    this.textField.selectionAnchor = this.textField.cursorPos;
                    this.textField.hasSelection = true;
                }
                // The pre-decrement moves at least one place. With the modifier it continues while
                // the character now under the cursor is an ASCII letter or digit, and stops at 0.
                while (--this.textField.cursorPos > 0 && ctrl) {
                    char c = this.textField.text.charAt(this.textField.cursorPos);
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')) {
                        break;
                    }
                }
                repeat = true;
            } else {
                repeat = false;
            }
            if (keycode == Input.Keys.RIGHT) {
                if (!this.textField.hasSelection) {
                    this.textField.selectionAnchor = this.textField.cursorPos;
                    this.textField.hasSelection = true;
                }
                int length = this.textField.text.length();
                while (++this.textField.cursorPos < length && ctrl) {
                    char c = this.textField.text.charAt(this.textField.cursorPos - 1);
                    if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')) {
                        break;
                    }
                }
                repeat = true;
            }
            if (keycode == Input.Keys.HOME) {
                if (!this.textField.hasSelection) {
                    this.textField.selectionAnchor = this.textField.cursorPos;
                    this.textField.hasSelection = true;
                }
                this.textField.cursorPos = 0;
            }
            if (keycode == 132) {
                if (!this.textField.hasSelection) {
                    this.textField.selectionAnchor = this.textField.cursorPos;
                    this.textField.hasSelection = true;
                }
                this.textField.cursorPos = this.textField.text.length();
            }
            this.textField.cursorPos = Math.max(0, this.textField.cursorPos);
            this.textField.cursorPos = Math.min(this.textField.text.length(), this.textField.cursorPos);
        }
        // start key repeat for arrow keys unless already repeating this key
        if (repeat && (!this.textField.repeatTask.isScheduled() || this.textField.repeatTask.keycode != keycode)) {
            this.textField.repeatTask.keycode = keycode;
            this.textField.repeatTask.cancel();
            // Timer.schedule runs the task after repeatDelay seconds and then every repeatInterval
            // seconds until keyUp cancels it.
            Timer.schedule(this.textField.repeatTask, this.textField.repeatDelay, this.textField.repeatInterval);
        }
        return true;
    }

    @Override
    public final boolean keyTyped(InputEvent event, char character) {
        BitmapFont font = this.textField.style.font;
        Stage stage = this.textField.getStage();
        if (stage == null || stage.getKeyboardFocus() != this.textField) {
            return false;
        }
        // Backspace without a selection removes the character before the cursor: "abc" with the
        // cursor at 2 becomes "ac" with the cursor at 1, and the scroll offset resets to 0. With a
        // selection it deletes the selection, and at position 0 with no selection nothing happens.
        if (character == '\b') {
            if (this.textField.cursorPos > 0 || this.textField.hasSelection) {
                if (!this.textField.hasSelection) {
                    this.textField.text = this.textField.text.substring(0, this.textField.cursorPos - 1) + this.textField.text.substring(this.textField.cursorPos);
                    this.textField.updateDisplayText();
                    --this.textField.cursorPos;
                    this.textField.scrollOffset = 0.0f;
                } else {
                    this.textField.deleteSelection();
                }
            }
        } else if (character == '\u007f') {
            if (this.textField.cursorPos < this.textField.text.length() || this.textField.hasSelection) {
                if (!this.textField.hasSelection) {
                    this.textField.text = this.textField.text.substring(0, this.textField.cursorPos) + this.textField.text.substring(this.textField.cursorPos + 1);
                    this.textField.updateDisplayText();
                } else {
                    this.textField.deleteSelection();
                }
            }
        } else if ((character != '\t' && character != '\n') || !this.textField.singleLine) {
            // Characters with no glyph in the font are dropped but still reported as handled.
            if (font.getData().hasGlyph(character)) {
                // A positive maxLength caps the text, and zero or less means no cap. The check
                // counts the whole text plus one, so at the cap typing over a selection is refused
                // as well.
                if (this.textField.maxLength > 0 && (this.textField.text + character).length() > this.textField.maxLength) {
                    return true;
                }
                if (!this.textField.hasSelection) {
                    // Inserts at the cursor and steps past it: "ac" with the cursor at 1, typing
                    // 'b', becomes "abc" with the cursor at 2.
                    this.textField.text = this.textField.text.substring(0, this.textField.cursorPos) + character + this.textField.text.substring(this.textField.cursorPos, this.textField.text.length());
                    this.textField.updateDisplayText();
                    ++this.textField.cursorPos;
                } else {
                    // The anchor may be on either side of the cursor, so the range is ordered
                    // first. With "hello", anchor 1 and cursor 4, the text becomes "ho", then
                    // typing 'X' gives "hXo" with the cursor at 2.
                    int backspaceStart = Math.min(this.textField.cursorPos, this.textField.selectionAnchor);
                    int backspaceEnd = Math.max(this.textField.cursorPos, this.textField.selectionAnchor);
                    this.textField.text = (backspaceStart > 0 ? this.textField.text.substring(0, backspaceStart) : "") + (backspaceEnd < this.textField.text.length() ? this.textField.text.substring(backspaceEnd, this.textField.text.length()) : "");
                    this.textField.cursorPos = backspaceStart;
                    this.textField.text = this.textField.text.substring(0, this.textField.cursorPos) + character + this.textField.text.substring(this.textField.cursorPos, this.textField.text.length());
                    this.textField.updateDisplayText();
                    ++this.textField.cursorPos;
                    this.textField.updateCursor();
                }
            }
        } else {
            this.textField.moveFocus(Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT));
        }
        return true;
    }

    @Override
    public final boolean keyUp(InputEvent event, int keycode) {
        this.textField.repeatTask.cancel();
        return true;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Accepts only if the base ClickListener takes the press; pointer 0 needs button 0, while
        // other pointers pass with any button.
        if (super.touchDown(event, x, y, pointer, button) && (pointer != 0 || button == 0)) {
            this.textField.updateCursor();
            this.setCursorFromX(x);
            // The anchor is set at the pressed position, so a following drag selects from there.
            this.textField.selectionAnchor = this.textField.cursorPos;
            Stage stage = this.textField.getStage();
            if (stage != null) {
                // Keyboard focus is needed before keyDown and keyTyped will act.
                stage.setKeyboardFocus(this.textField);
            }
            this.textField.cursorView.setActive(true);
            return true;
        }
        return false;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        this.textField.blinkTime = 0L;
        this.textField.cursorHidden = false;
        this.setCursorFromX(x);
        // The selection runs from the anchor set in touchDown to the dragged cursor position.
        this.textField.hasSelection = true;
    }
}
