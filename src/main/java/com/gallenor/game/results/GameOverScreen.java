/*
 * Shows the game-over screen: a background, a centred window and two buttons that stay hidden
 * until onHide runs. All setup happens in the constructor, because build and refreshStyles are
 * empty. The constructor also schedules GameOverTask and records the career loss through the
 * preference store. Touches go to the stage, where NextScreenListener and BackScreenListener
 * handle the replay and menu buttons, and keys are left unhandled.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;
import com.gallenor.screens.BaseScreen;

public final class GameOverScreen extends BaseScreen {

    private Image backgroundImage;
    private ImageStack backgroundGroup;
    private ImageStack window;

    private ImageButton nextButton;
    private ImageButton backButton;

    public GameOverScreen(MyGame game, boolean init) {
        super(game, true);

        game.activityHandler.showBanner(false);

        backgroundImage = new Image(GameAssets.menuBackgroundSprite);
        backgroundGroup = new ImageStack();
        backgroundGroup.addImage(backgroundImage);
        stage.addActor(backgroundGroup);

        window = new ImageStack();
        window.addSprite(GameAssets.gameOverWindowSprite);
        // Centres the window horizontally, with its vertical centre at 55% of the screen height,
        // so on a 1080-high screen it is centred at y = 594.
        window.setX(Config.screenWidth * 0.5f - window.getWidth() * 0.5f);
        window.setY(Config.screenHeight * 0.55f - window.getHeight() * 0.5f);
        stage.addActor(window);

        nextButton = new ImageButton(new SpriteDrawable(GameAssets.btnReplaySprite), new SpriteDrawable(GameAssets.btnReplaySprite));
        nextButton.setX(Config.screenWidth * 0.27f);
        // Placing the button half its height below the window's bottom makes both buttons straddle
        // that edge; replay sits at 27% and menu at 51% of the screen width.
        nextButton.setY(window.getY() - nextButton.getHeight() / 2f);
        nextButton.addListener(new NextScreenListener(this, game));
        stage.addActor(nextButton);

        backButton = new ImageButton(new SpriteDrawable(GameAssets.btnMenuSprite), new SpriteDrawable(GameAssets.btnMenuSprite));
        backButton.setX(Config.screenWidth * 0.51f);
        backButton.setY(window.getY() - backButton.getHeight() / 2f);
        backButton.addListener(new BackScreenListener(this, game));
        stage.addActor(backButton);

        // GameOverTask calls the activity handler's onGameOver once the delay in
        // game.millisToShowBanner has passed.
        Timer.schedule(new GameOverTask(this, game), game.millisToShowBanner);

        // Both buttons start hidden, and onHide is the only place here that shows them.
        nextButton.setVisible(false);
        backButton.setVisible(false);

        Config.preferenceStore.onCareerLost();
    }

    @Override
    public void loadAssets(MyGame.Screens currentScreen, MyGame.Screens nextScreen) {
        super.loadAssets(currentScreen, nextScreen);
    }

    @Override
    protected void refreshStyles() {
    }

    @Override
    public void build() {
    }

    @Override
    public void onHide() {
        // Reveals the buttons hidden in the constructor before BaseScreen's own onHide runs.
        nextButton.setVisible(true);
        backButton.setVisible(true);
        super.onHide();
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Touch events go to the stage so the button listeners get their clicks, while keys, mouse
     * moves and scrolls report unhandled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void render() {

        // Clears only the colour buffer, then advances the stage's actions by the frame delta
        // before drawing.
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        float delta = Gdx.graphics.getDeltaTime();

        stage.act(delta);
        stage.draw();
    }

}
