/*
 * Builds the level-complete screen in its constructor: a window with the last score, bonus, hit
 * percent, earned stars and five hit-count lines, plus one button chosen by game mode. The same
 * constructor stores the round's hits, score and, in classic mode, stars on Config.actualSong for
 * the current difficulty, counts the play and reports the finished song to the preference store.
 * Stars animate through one action chain on the first star. The runnables in that chain read
 * starCount, starImages and starEffects directly, which is why those fields are package-visible.
 * The buttons appear only once onHide runs.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.screens.BaseScreen;

public final class ResultScreen extends BaseScreen {

    /**
     * Read once when the screen is created. It picks the career map button or the centred back
     * button, decides which song stats are stored, and later steers PlayAgainListener.
     */
    Config.GAMEMODE gameMode = Config.preferenceStore.getMode();

    private ImageStack background;
    private ImageStack window;

    private ImageButton backButton;
    private ImageButton mapButton;

    private Label scoreLabel;
    private Label bonusLabel;
    private Label accuracyLabel;

    /**
     * Set from the hit percent in the constructor; FirstStarRunnable, SecondStarRunnable and
     * ThirdStarRunnable compare it with 0, 1 and 2 to decide which stars animate.
     */
    int starCount;
    /**
     * Indexed 0 to 2 from left to right; every star starts at scale 0 and is seen only once an
     * action scales it up.
     */
    Image[] starImages;
    ParticleGroup[] starEffects;

    private Label firstStatLabel;
    private Label secondStatLabel;
    private Label thirdStatLabel;
    private Label fourthStatLabel;
    private Label fifthStatLabel;

    /**
     * The order of steps matters because later positions read the window's placement and the y
     * values of earlier labels.
     */
    public ResultScreen(MyGame game, boolean init) {
        super(game, true);

        game.activityHandler.showBanner(false);

        background = new ImageStack();
        background.addSprite(GameAssets.menuBackgroundSprite);
        stage.addActor(background);

        window = new ImageStack();
        window.addSprite(GameAssets.gameCompletedWindowSprite);
        window.setX(Config.screenWidth * 0.5f - window.getWidth() * 0.5f);
        // Keeps the window's top edge 20 pixels below the top of the screen, centred horizontally.
        window.setY(Config.screenHeight - window.getHeight() - 20f);
        stage.addActor(window);

        backButton = new ImageButton(new SpriteDrawable(GameAssets.btnMenuSprite));
        // Scaling by 0.6 around a centre origin keeps the button centred on the same point, so the
        // x values below can use the unscaled width.
        backButton.setScale(0.6f);
        backButton.setOrigin(backButton.getWidth() / 2f, backButton.getHeight() / 2f);
        backButton.setX(Config.screenWidth * 0.22f);
        backButton.setY(window.getY() - backButton.getHeight() / 2f);
        backButton.addListener(new PlayAgainListener(this, game));
        backButton.setVisible(false);
        stage.addActor(backButton);
        // Career mode takes the back button off the stage and puts a centred map button in its
        // place; other modes keep the back button and move it from 22% of the width to the centre.
        if (gameMode == Config.GAMEMODE.CAREER) {
            backButton.remove();

            mapButton = new ImageButton(new SpriteDrawable(GameAssets.flippedBtnBackSprite));
            mapButton.setScale(0.6f);
            mapButton.setOrigin(mapButton.getWidth() / 2f, mapButton.getHeight() / 2f);
            mapButton.setX(Config.screenWidth * 0.5f - mapButton.getWidth() / 2f);
            mapButton.setY(window.getY() - mapButton.getHeight() / 2f);
            mapButton.addListener(new MapListener(this, game));
            mapButton.setVisible(false);
            stage.addActor(mapButton);
        } else {
            backButton.setX(Config.screenWidth * 0.5f - backButton.getWidth() / 2f);
        }

        scoreLabel = new Label(Config.preferenceStore.getLastSongScore() + "", GameAssets.largeLabelStyle);
        scoreLabel.setOrigin(scoreLabel.getWidth(), scoreLabel.getHeight() / 2f);
        // Setting x to 77% of the screen width minus the label's width puts the score's right edge
        // at that mark, so longer scores grow leftward.
        scoreLabel.setX(Config.screenWidth * 0.77f - scoreLabel.getWidth());
        scoreLabel.setY(window.getY() + window.getHeight() * 0.67f - scoreLabel.getHeight() / 2f);
        scoreLabel.setAlignment(Align.center);
        stage.addActor(scoreLabel);

        bonusLabel = new Label(Config.bonus + "", GameAssets.mediumLabelStyle);
        bonusLabel.setOrigin(bonusLabel.getWidth() / 2f, bonusLabel.getHeight() / 2f);
        // Bonus and accuracy share one x from ScaleUtil.toScreenWidth(1320f), so they line up in a
        // column, with their centres at 57.5% and 52% of the window height.
        bonusLabel.setX(ScaleUtil.toScreenWidth(1320f));
        bonusLabel.setY(window.getY() + window.getHeight() * 0.575f - bonusLabel.getHeight() / 2f);
        bonusLabel.setAlignment(Align.center);
        stage.addActor(bonusLabel);

        accuracyLabel = new Label(Config.hitPercent + "%", GameAssets.mediumLabelStyle);
        accuracyLabel.setOrigin(accuracyLabel.getWidth() / 2f, accuracyLabel.getHeight() / 2f);
        accuracyLabel.setX(ScaleUtil.toScreenWidth(1320f));
        accuracyLabel.setY(window.getY() + window.getHeight() * 0.52f - accuracyLabel.getHeight() / 2f);
        accuracyLabel.setAlignment(Align.center);
        stage.addActor(accuracyLabel);

        // Config.starsForHitPercent maps the hit percent to the star count the rest of the screen
        // reads, and a full three stars also reports the achievement.
        starCount = Config.starsForHitPercent(Config.hitPercent);
        if (starCount == 3) {
            MyGame.instance.achievementsHandler.onAchievedThreeStars();
        }

        starImages = new Image[3];

        starImages[0] = new Image(GameAssets.bigStar1Sprite);
        // The three stars sit around the screen's centre at offsets of -1.68, -0.511 and +0.58
        // star widths, with the middle one slightly higher at 75% of the window height.
        starImages[0].setPosition(Config.screenWidth / 2 - starImages[0].getWidth() * 1.68f, window.getY() + window.getHeight() * 0.746f);
        starImages[0].setOrigin(GameAssets.bigStar1Sprite.getWidth() / 2f, GameAssets.bigStar1Sprite.getHeight() / 2f);
        // With the origin at the sprite's centre, the later scale-up grows the star from its
        // middle.
        starImages[0].setScale(0f);

        starImages[1] = new Image(GameAssets.bigStar2Sprite);
        starImages[1].setPosition(Config.screenWidth / 2 - starImages[1].getWidth() * 0.511f, window.getY() + window.getHeight() * 0.750f);
        starImages[1].setOrigin(GameAssets.bigStar2Sprite.getWidth() / 2f, GameAssets.bigStar2Sprite.getHeight() / 2f);
        starImages[1].setScale(0f);

        starImages[2] = new Image(GameAssets.bigStar3Sprite);
        starImages[2].setPosition(Config.screenWidth / 2 + starImages[2].getWidth() * 0.580f, window.getY() + window.getHeight() * 0.746f);
        starImages[2].setOrigin(GameAssets.bigStar3Sprite.getWidth() / 2f, GameAssets.bigStar3Sprite.getHeight() / 2f);
        starImages[2].setScale(0f);

        for (int i = 0; i < 3; i++) {
            // Only earned stars show. starImages[0] joins the stage even with zero stars, hidden,
            // because it carries the star sequence that ends with the music restart.
            if (i < starCount || i == 0) {
                stage.addActor(starImages[i]);
                starImages[i].setVisible(i < starCount);
            }
        }
        starEffects = new ParticleGroup[3];
        starEffects[0] = new ParticleGroup(GameAssets.effectManager, EffectManager.levelWonStarsPath);
        // Each burst is centred on its star's x and placed one star height below the star's y.
        starEffects[0].getEffect().setPosition(starImages[0].getX() + starImages[0].getWidth() / 2, starImages[0].getY() - starImages[0].getHeight());

        starEffects[1] = new ParticleGroup(GameAssets.effectManager, EffectManager.levelWonStarsPath);
        starEffects[1].getEffect().setPosition(starImages[1].getX() + starImages[1].getWidth() / 2, starImages[1].getY() - starImages[1].getHeight());

        starEffects[2] = new ParticleGroup(GameAssets.effectManager, EffectManager.levelWonStarsPath);
        starEffects[2].getEffect().setPosition(starImages[2].getX() + starImages[2].getWidth() / 2, starImages[2].getY() - starImages[2].getHeight());

        // Bursts for unearned stars are built but kept off the stage.
        for (int i = 0; i < 3; i++) {
            if (i < starCount) {
                stage.addActor(starEffects[i]);
            }
        }

        // Right edge shared by the five count labels: each sets x to this value minus its own
        // width, so the numbers are right-aligned.
        float rightEdgeX = ScaleUtil.toScreenWidth(1450f);

        firstStatLabel = new Label(Config.perfectCount + "", GameAssets.blackLabelStyle);
        firstStatLabel.setOriginX(firstStatLabel.getWidth() / 2f);
        firstStatLabel.setX(rightEdgeX - firstStatLabel.getWidth());
        // The first count sits 1.65 label heights above 28.5% of the window's height. Each later
        // label hangs below the one before it, with a gap that shrinks by one pixel per row: 5, 4,
        // 3, then 2.
        firstStatLabel.setY(
                window.getY() + window.getHeight() * 0.285f
                + firstStatLabel.getHeight() * 1.65f);
        firstStatLabel.setAlignment(Align.center);
        stage.addActor(firstStatLabel);

        secondStatLabel = new Label(Config.greatCount + "", GameAssets.blackLabelStyle);
        secondStatLabel.setOriginX(secondStatLabel.getWidth() / 2f);
        secondStatLabel.setX(rightEdgeX - secondStatLabel.getWidth());
        secondStatLabel.setY(firstStatLabel.getY() - secondStatLabel.getHeight() - 5);
        secondStatLabel.setAlignment(Align.center);
        stage.addActor(secondStatLabel);

        thirdStatLabel = new Label(Config.goodCount + "", GameAssets.blackLabelStyle);
        thirdStatLabel.setOriginX(thirdStatLabel.getWidth() / 2f);
        thirdStatLabel.setX(rightEdgeX - thirdStatLabel.getWidth());
        thirdStatLabel.setY(secondStatLabel.getY() - thirdStatLabel.getHeight() - 5 + 1);
        thirdStatLabel.setAlignment(Align.center);
        stage.addActor(thirdStatLabel);

        fourthStatLabel = new Label(Config.badCount + "", GameAssets.blackLabelStyle);
        fourthStatLabel.setOriginX(fourthStatLabel.getWidth() / 2f);
        fourthStatLabel.setX(rightEdgeX - fourthStatLabel.getWidth());
        fourthStatLabel.setY(thirdStatLabel.getY() - fourthStatLabel.getHeight() - 5 + 2);
        fourthStatLabel.setAlignment(Align.center);
        stage.addActor(fourthStatLabel);

        fifthStatLabel = new Label(Config.missCount + "", GameAssets.blackLabelStyle);
        fifthStatLabel.setOriginX(fifthStatLabel.getWidth() / 2f);
        fifthStatLabel.setX(rightEdgeX - fifthStatLabel.getWidth());
        fifthStatLabel.setY(fourthStatLabel.getY() - fifthStatLabel.getHeight() - 5 + 3);
        fifthStatLabel.setAlignment(Align.center);
        stage.addActor(fifthStatLabel);

        // Results are stored for the current difficulty: hits and score in every mode, stars only
        // in classic mode, and in from-phone mode the song's lenght is replaced by the session
        // time.
        Config.actualSong.setHits(MyGame.getDifficultySetting().getDifficulty(), Config.hitPercent);

        if (gameMode == Config.GAMEMODE.CLASSIC) {
            Config.actualSong.setStars(MyGame.getDifficultySetting().getDifficulty(), Config.hitPercent);
        }

        Config.actualSong.setScore(MyGame.getDifficultySetting().getDifficulty(), Config.preferenceStore.getLastSongScore());

        if (gameMode == Config.GAMEMODE.FROMPHONE) {
            Config.actualSong.lenght = Config.sessionTime;
        }

        // The log line reads the mode's play count after countPlay has run. The finished song goes
        // to the preference store last, once the stats above are set on it.
        Config.preferenceStore.countPlay(gameMode);
        Gdx.app.log(getClass().getName(), String.format("Se jugo:%d en %s", Config.preferenceStore.getModePlayCount(gameMode), gameMode.name()));
        Config.hasRate = Config.getBooleanSetting(Config.BooleanSetting.HASRATE);
        Config.preferenceStore.onSongFinished(Config.actualSong);

        game.activityHandler.showBanner(false);

        // LevelWinTask calls onLevelWin after game.millisToShowBanner. The star chain below runs
        // on stage time, so each step starts a frame or so late: first burst near 0.7 s, second
        // star near 1.05 s, third near 1.3 s, and music near 2.3 s.
        Timer.schedule(new LevelWinTask(this, game), game.millisToShowBanner);

        // stars pop in one after another, then the menu music resumes
        starImages[0].addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.scaleTo(1.1f, 1.1f, 0.2f),
                Actions.run(new FirstStarRunnable(this)),
                Actions.scaleTo(1f, 1f, 0.1f),
                Actions.delay(0.25f),
                Actions.run(new SecondStarRunnable(this)),
                Actions.delay(0.25f),
                Actions.addAction(Actions.run(new ThirdStarRunnable(this))),
                Actions.delay(1f),
                Actions.run(new ResultMusicRunnable(this))));
    }

    @Override
    protected void refreshStyles() {

    }

    @Override
    public void build() {

    }

    /**
     * Shows the buttons hidden in the constructor; mapButton exists only in career mode, hence the
     * null check.
     */
    @Override
    public void onHide() {
        backButton.setVisible(true);

        if (mapButton != null) {
            mapButton.setVisible(true);
        }
        super.onHide();
    }

    @Override
    public void dispose() {

    }

    /**
     * Key presses go to BaseScreen's handling, other key, mouse-move and scroll events report
     * unhandled, and touches are forwarded to the stage for the buttons.
     */
    @Override
    public boolean keyDown(int keycode) {
        return super.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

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

        // Clears to the colour already set, so the black chosen next is used from the following
        // frame's clear; the viewport is reset to the size Gdx.graphics reports.
        GL20 gl = Gdx.graphics.getGL20();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        float delta = Gdx.graphics.getDeltaTime();

        stage.act(delta);
        stage.draw();
    }

}
