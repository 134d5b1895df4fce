/*
 * libGDX Pool that records each object it hands out and holds the game screen that subclasses read
 * in newObject.
 */
package com.gallenor.game.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.gallenor.screens.GameScreen;

public abstract class ScreenPool<T> extends Pool<T> {
	// objects currently handed out by this pool
	private Array<T> activeObjects = new Array<T>();
	protected GameScreen screen;
	public ScreenPool(GameScreen screen) {
		this.screen = screen;
	}
	@Override
	public void free(T object) {
		// removeValue with identity false matches by equals; after that the base pool stores the
		// object for a later obtain.
		activeObjects.removeValue(object, false);
		super.free(object);
	}
	@Override
	public T obtain() {
		// The base obtain returns a freed object when one exists, otherwise a fresh one from
		// newObject; either way it is tracked here.
		T obj = super.obtain();
		activeObjects.add(obj);
		return obj;
	}
}
