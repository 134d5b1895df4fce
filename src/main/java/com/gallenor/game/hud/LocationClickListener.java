/*
 * Click handler for a map location marker group. On a click it plays the shared sound. If the
 * location is ENABLED or NEW, it also makes the location ACTIVE, stores that state under the
 * location's name, rebuilds the group as a hidden selection image with a particle effect centred
 * on it, and opens the map's location pop-up. A click in any other state only plays the sound.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.game.data.map.LocationMapData;
import com.gallenor.screens.Map;

public final class LocationClickListener
        extends SoundClickListener {
    private LocationMapData location;
    private Group group;
    private Map map;
    /**
     * Key under which the location state is saved in the preference store, and the name passed to
     * the pop-up.
     */
    private String name;

    public LocationClickListener(Map map, Group group, LocationMapData location, String name) {
        this.location = location;
        this.group = group;
        this.map = map;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        ParticleGroup particGroup;
        switch (this.location.getState()) {
            case ENABLED: {
                // Group.clear removes this listener along with the children and actions, which is
                // why a fresh listener with the same arguments is attached further down; without
                // it the rebuilt marker would ignore later clicks.
                this.group.clear();
                this.location.setState(Map.locationStates.ACTIVE);
                // In this branch the ACTIVE state is stored before the marker is rebuilt; the NEW
                // branch stores it afterwards.
                Config.preferenceStore.setLocationState(this.name, this.location.getState());
                Image selected = new Image(GameAssets.locationSelectedSprite);
                selected.setOrigin(selected.getWidth() / 2.0f, selected.getHeight() / 2.0f);
                selected.setVisible(false);
                particGroup = new ParticleGroup(GameAssets.effectManager, EffectManager.availableBluePath);
                // Centres the particle effect on the selection image; a 64x64 image puts it at
                // (32, 32).
                particGroup.setPosition(selected.getWidth() / 2.0f, selected.getHeight() / 2.0f);
                this.group.addActor(selected);
                this.group.addActor(particGroup);
                this.group.addListener(new LocationClickListener(this.map, this.group, this.location, this.name));
                this.map.showLocationPopUp(this.location, this.group, this.name);
                break;
            }
            case NEW: {
                this.group.clear();
                Image selected = new Image(GameAssets.locationSelectedSprite);
                selected.setOrigin(selected.getWidth() / 2.0f, selected.getHeight() / 2.0f);
                this.group.addActor(selected);
                selected.setVisible(false);
                this.location.setState(Map.locationStates.ACTIVE);

                ParticleGroup pGroup = new ParticleGroup(GameAssets.effectManager, EffectManager.availableBluePath);
                pGroup.setPosition(selected.getWidth() / 2.0f, selected.getHeight() / 2.0f);
                this.group.addActor(pGroup);
                this.group.addListener(new LocationClickListener(this.map, this.group, this.location, this.name));

                Config.preferenceStore.setLocationState(this.name, this.location.getState());
                this.map.showLocationPopUp(this.location, this.group, this.name);
                break;
            }
            default:
                break;
        }
    }
}
