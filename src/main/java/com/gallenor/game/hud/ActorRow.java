/*
 * Lays two, three or four actors out as one table row, each cell set to expand so the cells share
 * spare space; only the two-actor form also aligns its cells to opposite edges and pads them.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

public final class ActorRow
extends Table {
	public ActorRow(Actor actor1, Actor actor2) {
		add(actor1).left().expand().padLeft(Value.percentWidth(0.2f));
		add(actor2).right().expand().padRight(Value.percentWidth(0.2f));
	}

	public ActorRow(Actor actor1, Actor actor2, Actor actor3) {
		add(actor1).expand();
		add(actor2).expand();
		add(actor3).expand();
	}

	public ActorRow(Actor actor1, Actor actor2, Actor actor3, Actor actor4) {
		add(actor1).expand();
		add(actor2).expand();
		add(actor3).expand();
		add(actor4).expand();
	}
}
