/*
 * Drives the game's Android activity under Robolectric and gives tests a finger, keys and a view
 * of the scene. before() starts the activity and fakes a 480 by 800 surface. Tests then call
 * frames or framesUntil to draw on the test thread, and the main looper idles after each frame.
 * Taps and keys go through the real view and take effect on the next frame. Pausing needs frames
 * drawn from a second thread, so background, after and restart all go through pauseWhileDrawing,
 * which shares the closed and drawError flags with that thread.
 */
package com.gallenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvilia.ginong.GuitarLegendActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs GuitarLegendActivity as a phone would, drawing its frames on the calling thread: the
 * GLSurfaceView never gets a surface here, so its renderer (AndroidGraphics) is driven directly.
 * As a rule it starts the activity before each test and finishes it after, so the game disposes.
 */
public class GameHost extends ExternalResource {
	public GuitarLegendActivity activity;
	public AndroidGraphics graphics;
	public View view;
	private ActivityController<GuitarLegendActivity> controller;
	/**
	 * Stops the drawing thread of pauseWhileDrawing and stays true after each pause until
	 * background or restart clears it; volatile because that thread reads it.
	 */
	private volatile boolean closed;
	/**
	 * Last error thrown on the drawing thread; only after() rethrows it, so one raised during
	 * background() surfaces at teardown.
	 */
	private volatile Throwable drawError;
	/**
	 * A GL10 proxy for the renderer callbacks: glGetString answers GL_VERSION with a GLES 2.0
	 * string and anything else with an empty one, int-returning calls give 0 and every other call
	 * null.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString")
					? ((int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "")
					: method.getReturnType() == int.class ? 0 : null);

	@Override
	protected void before() {
		// Each start reads the stored preferences, as a new process would (each test has new storage).
		Config.preferences = null;
		// Robolectric's media player needs info for each data source; here every source reports
		// 180000 ms of duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		controller = Robolectric.buildActivity(GuitarLegendActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		// The view never gets a surface, so the renderer's surface callbacks are called by hand,
		// with a 480 wide by 800 high size.
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 480, 800);
		frames(1);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			graphics.onDrawFrame(gl);
			// Runs what the frame posted to the main looper before the next frame is drawn.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Draws frames, a little apart so Timer tasks come due, until the condition holds. */
	public boolean framesUntil(BooleanSupplier condition, long timeoutMs) {
		// The condition is checked before each frame, so one that already holds costs no frame; on
		// timeout false comes back for the caller to assert.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			frames(1);
			LockSupport.parkNanos(10_000_000);
		}
		return true;
	}

	/** Finishes the activity; its pause waits for a drawn frame, so frames come from another thread. */
	@Override
	protected void after() {
		// Finishing first means the pause below runs on a finishing activity; the drawing error is
		// thrown last, once the activity has been stopped and destroyed.
		activity.finish();
		pauseWhileDrawing();
		controller.stop().destroy();
		if (drawError != null) throw new AssertionError(drawError);
	}

	/** Pauses the activity, whose pause waits for a drawn frame, drawing frames from another thread meanwhile. */
	private void pauseWhileDrawing() {
		// Draws frames back to back until closed is set; errors are stored instead of ending the
		// loop, so frames keep coming while the pause waits.
		Thread drawer = new Thread(() -> {
			while (!closed) {
				try {
					graphics.onDrawFrame(gl);
				} catch (Throwable t) {
					drawError = t;
				}
			}
		});
		drawer.start();
		controller.pause();
		// Set only once pause returns; the join then waits out the drawer's current frame.
		closed = true;
		try {
			drawer.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sends the app to the background. */
	public void background() {
		pauseWhileDrawing();
		// Clears the flag the pause left set, so a later pause can draw again.
		closed = false;
	}

	public void foreground() {
		controller.resume();
		frames(1);
	}

	/** Closes the game and starts it again as a new process would, reading the stored preferences anew. */
	public void restart() {
		after();
		closed = false;
		before();
	}

	public Stage stage() {
		MyGame game = MyGame.instance;
		return game == null || game.refToScreenActual == null ? null : game.refToScreenActual.stage;
	}

	public List<Actor> actors() {
		List<Actor> all = new ArrayList<>();
		if (stage() != null) collect(stage().getRoot(), all);
		return all;
	}

	/**
	 * Depth-first with each group before its children, so find returns the first match in that
	 * order.
	 */
	private static void collect(Group group, List<Actor> all) {
		for (Actor a : group.getChildren()) {
			all.add(a);
			if (a instanceof Group) collect((Group) a, all);
		}
	}

	public Actor find(Predicate<Actor> which) {
		for (Actor a : actors()) if (which.test(a)) return a;
		return null;
	}

	public <T extends Actor> T find(Class<T> type) {
		// Class.cast of null gives null, so no match yields null rather than an exception.
		return type.cast(find(type::isInstance));
	}

	public Label label(String text) {
		return (Label) find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
	}

	public Actor withListener(Class<? extends EventListener> type) {
		return find(a -> a.getListeners().select(type::isInstance).iterator().hasNext());
	}

	/** Touches the middle of the actor on screen, as a finger would. */
	public void tap(Actor actor) {
		tapAt(actor, 0.5f);
	}

	/** Touches the actor at this fraction of its width, halfway up. */
	public void tapAt(Actor actor, float across) {
		// Local point, then stage, then screen pixels: across 0.25 on an actor 200 wide gives
		// local x 50, and the stage-to-screen step flips y to the view's top-down axis.
		Vector2 at = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() * across, actor.getHeight() / 2)));
		long time = SystemClock.uptimeMillis();
		// Down and up share a down time and are 50 ms apart in event time; a frame after each lets
		// the touch be handled before the release.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		frames(1);
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
		frames(1);
	}

	/** Waits until the first actor that matches takes a touch at its middle and stays in place (shown, grown), then taps it. */
	public Actor tapWhenReady(Predicate<Actor> which) {
		// The array and vector keep state across polls of the lambda; last starts with NaN, which
		// equals no position, so the first poll always fails and the actor must be found at the
		// same place on two polls in a row.
		Actor[] a = new Actor[1];
		Vector2 last = new Vector2(Float.NaN, 0);
		if (!framesUntil(() -> (a[0] = find(which)) != null && hitsItself(a[0], last), 20000)) throw new AssertionError("not ready: " + a[0]);
		tap(a[0]);
		return a[0];
	}

	public Actor tapWhenReady(Class<? extends EventListener> listener) {
		return tapWhenReady(a -> a.getListeners().select(listener::isInstance).iterator().hasNext());
	}

	/** The same for a listener class out of reach of the test's package, by its simple name. */
	public Actor tapWhenReady(String listener) {
		return tapWhenReady(a -> a.getListeners().select(l -> l.getClass().getSimpleName().equals(listener)).iterator().hasNext());
	}

	private static boolean hitsItself(Actor actor, Vector2 last) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		Actor hit = actor.getStage() == null ? null : actor.getStage().hit(at.x, at.y, true);
		// Still means within 0.5 on each axis of the previous poll; last is updated either way for
		// the next poll.
		boolean still = at.epsilonEquals(last, 0.5f);
		last.set(at);
		// isDescendantOf counts the actor itself, so a hit on the actor or any of its children
		// passes.
		return still && hit != null && hit.isDescendantOf(actor);
	}

	public void key(int keycode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
		frames(1);
	}
}
