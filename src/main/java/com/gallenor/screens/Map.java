/*
 * Shows the world-tour map: location markers built from loaded map layout data and the player's
 * stored location states, a detail pop-up for the chosen location, and an animated player
 * character below the map. The constructor loads the layout, copies stored states onto it and
 * builds a clickable group per matching non-disabled entry; show() repeats that rebuild each time
 * the screen appears, after clearing any selection. showLocationPopUp receives the location, group
 * and level code given to each marker's LocationClickListener, restores the previously selected
 * marker and places a fading pop-up with a pointer arrow; clearSelection, an unhandled touch
 * release or Back undo that selection. When no marker is built, a message dialog appears and, once
 * complete, onFinished returns to mode selection.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.SkeletonActor;
import com.gallenor.SkeletonManager;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.data.map.LocationMapData;
import com.gallenor.game.data.map.LocationMapUIDataLoader;
import com.gallenor.game.data.map.LocationMapUserData;
import com.gallenor.game.data.map.MapLevelInfo;
import com.gallenor.game.hud.LocationClickListener;
import com.gallenor.game.hud.MapDetailTable;
import com.gallenor.screens.a.BaseDialog;
import com.gallenor.shop.ShopManager;

import java.util.ArrayList;
import java.util.Vector;

public final class Map extends BaseMenuScreen {
	
	/**
	 * Display state of a map location: DISABLED entries get no marker, ENABLED and ACTIVE get a
	 * blue effect, and NEW gets a green effect with a sign.
	 */
	public enum locationStates{
		ENABLED,
		DISABLED,
		ACTIVE,
		NEW
	}
	
	
	private Image mapImage;
	/**
	 * Marker group and location behind the current pop-up; showLocationPopUp sets both together,
	 * and the group is rebuilt as a plain ENABLED marker before another one is selected.
	 */
	private Group selectedGroup;
	private LocationMapData selectedLocation;
	Image arrowImage;
	private ArrayList<LocationMapData> locations;
	/**
	 * Marker groups now on the map; show() removes each of them from mapGroup and rebuilds the
	 * list so changed stored states take effect.
	 */
	private Vector<Group> locationGroups;
	private ParticleGroup marker;
	BaseDialog messageDialog;
	MapDetailTable popUp;
	private Group mapGroup;
	private Group bottomGroup;
	private boolean busy = false;
	
	
	
	public Map(MyGame game, boolean isEnabled) {
		super(game, true, "World Tour", GameAssets.bgCommonPath, false);
		
		setTitle(game.langMan.getString("mapTitle"));
		
		locationGroups = new Vector<Group>();
		
		mapImage = new Image(GameAssets.mapFgSprite);

		mapGroup = new Group();
		// Centres the map horizontally and leaves 7% of the stage height above it; e.g. a 480-unit
		// stage and a 300-unit map give y = 480 - 300 - 33.6 = 146.4.
		mapGroup.setPosition(stage.getWidth() / 2 - mapImage.getWidth() / 2, stage.getHeight() - mapImage.getHeight() - stage.getHeight() * 0.07f);
		mapGroup.addActor(mapImage);
		

		LocationMapUIDataLoader uiData = new LocationMapUIDataLoader(GameAssets.mapLocationsPositionsPath, false);
		uiData.load();
		locations = uiData.getLocationsUIData().getLocationsUI();
		// applyUserStates copies every stored state, DISABLED included, while buildLocationButtons
		// only revisits entries that are not DISABLED.
		applyUserStates();
		buildLocationButtons();
		// Re-adding sidePanel after mapGroup puts it later in the stage's draw order, so it is drawn
		// over the map.
		sidePanel.remove();
		stage.addActor(mapGroup);
		stage.addActor(sidePanel);
		
		bottomGroup = new Group();
		marker = new ParticleGroup(GameAssets.effectManager,	EffectManager.blueBackPlayerPath);
		buildBottomPanel();
		stage.addActor(bottomGroup);
	}

	/**
	 * Copies each stored state onto the location with the same code; if several stored entries
	 * share one code, the last one in the list wins.
	 */
	private void applyUserStates(){
		for(LocationMapData loc : locations){
			for(LocationMapUserData uD : Config.preferenceStore.getUserLocations()){
				if(uD.getPlaceCode().equals(loc.getCode())){
					loc.setState(uD.getState());
				}
			}
		}
	}
	
	/**
	 * Creates a marker group for each stored entry that is not DISABLED and matches a location
	 * code, so a location with two such entries gets two groups. ACTIVE is turned into ENABLED
	 * before styling, so a previously selected marker comes back as a plain enabled one. Each icon
	 * is invisible: the particle effect, plus a sign for NEW, is what shows, while the icon still
	 * gives the group its touch size.
	 */
	private void buildLocationButtons(){
		for(LocationMapData loc : locations){
			for(LocationMapUserData uD : Config.preferenceStore.getUserLocations()){
				if(uD.getState() !=locationStates.DISABLED){
					if(uD.getPlaceCode().equals(loc.getCode())){
						loc.setState(uD.getState());
						if(loc.getState()==locationStates.ACTIVE){
							loc.setState(locationStates.ENABLED);
						}
						String code = uD.getLevelCode();
						Group group = new Group();
						ImageButton icon = null;
						ParticleGroup effect = null;
						switch(loc.getState()){
							case ENABLED:
								icon = new ImageButton(new SpriteDrawable(GameAssets.locationUnlockedSprite));
								icon.setVisible(false);
								effect = new ParticleGroup(GameAssets.effectManager, EffectManager.availableBluePath);
								effect.setPosition(icon.getWidth()/2, icon.getHeight()/2);
								group.addActor(effect);
								break;
							case ACTIVE:
								icon = new ImageButton(new SpriteDrawable(GameAssets.locationSelectedSprite));
								icon.setVisible(false);
								effect = new ParticleGroup(GameAssets.effectManager,	EffectManager.availableBluePath);
								effect.setPosition(icon.getWidth()/2, icon.getHeight()/2);
								group.addActor(effect);
								break;
							case NEW:
								icon = new ImageButton(new SpriteDrawable(GameAssets.locationAvailableSprite));
								icon.setVisible(false);
								Image sign = new Image(GameAssets.mapAvailableSignSprite);
								
								sign.setPosition(-sign.getWidth()/ 4.6f, icon.getHeight()/ 6);
								
								effect = new ParticleGroup(GameAssets.effectManager, EffectManager.availableGreenPath);
								effect.setPosition(sign.getWidth()/3.75f, sign.getHeight()/2.5f);
								group.addActor(effect);
								group.addActor(sign);
								break;
							default:
								break;
						}
						// Only the ENABLED, ACTIVE and NEW cases set an icon, and each of them
						// also sets an effect, so effect is non-null whenever this branch runs.
						if(icon !=null){
							group.addActor(icon);
							group.addListener(new LocationClickListener(this, group, loc, code));
							// Positions are truncated to whole units in mapGroup's coordinates.
							group.setPosition((int) loc.getPos().x, (int) loc.getPos().y); 
							group.setSize(icon.getWidth(), icon.getHeight());
							effect.getEffect().start();
							locationGroups.add(group);
						}
					}
				}
			}
		}
		for(Group g : locationGroups){
			mapGroup.addActor(g);
		}
	}
	
	private void buildBottomPanel(){
		// Ordinal plus one gives a 1-based guitar number for the skin.
		int guitar = ShopManager.getInstance().getAssignedGuitar().ordinal()+1;
		AnimationState animationJump = SkeletonManager.getInstance().getGeneralAnimation(16);
		SkeletonActor character;
		if(Config.preferenceStore.getSelectedCharacter() == Config.Gender.BOY){
			character = new SkeletonActor(animationJump, SkeletonManager.boySkeleton);
			SkeletonManager.getInstance().applySkin(SkeletonManager.boySkeleton, true, guitar);
		}else{
			character = new SkeletonActor(animationJump, SkeletonManager.girlSkeleton);
			SkeletonManager.getInstance().applySkin(SkeletonManager.girlSkeleton, false, guitar);
		}
		
		character.setPosition(stage.getWidth()*0.14583f, 0.0f);
		
		
		bottomGroup.addActor(character);
		bottomGroup.setSize(stage.getWidth()*0.29f, stage.getHeight()*0.2625f);
		
		bottomGroup
				.setPosition(stage.getWidth() / 2
						- bottomGroup.getWidth() / 2, stage.getHeight()*0.10f);
		// Inserted at index 0 so the marker effect is drawn beneath the character.
		bottomGroup.addActorAt(0, marker);
		marker.setPosition(-bottomGroup.getWidth()*0.75f, bottomGroup.getHeight()/2 - bottomGroup.getY());
		bottomGroup.addListener(new CharacterSelectionClickListener(this));
	}
	
	@Override
	public void onFinished() {
		// While a dialog exists, finishing only acts once the dialog is complete, and then goes to
		// mode selection instead of the default finish handling.
		if (messageDialog != null) {
			if (messageDialog.isComplete()) {
				game.goToScreen(MyGame.Screens.MODE_SELECTION);
			}
		}else{
			super.onFinished();
		}
	}
	
	/**
	 * Pop-up and arrow positions are stored for the design size Config.screenWidth by
	 * Config.screenHeight. They are scaled to the real screen size, then converted to stage
	 * coordinates, which also flips y because screen y grows downward; e.g. a design x of 100 on a
	 * screen twice the design width becomes screen x 200.
	 */
	public void showLocationPopUp(LocationMapData loc, Group group, String code){
		// map coordinates are given for the design resolution and scaled to the real screen
		float x = (int) (loc.getPopUpPos().x) * Gdx.app.getGraphics().getWidth() / Config.screenWidth;
		float y = (int) (loc.getPopUpPos().y) * Gdx.app.getGraphics().getHeight() / Config.screenHeight;
		Vector2 pos = new Vector2(x, y);
		pos = stage.screenToStageCoordinates(pos);
		x = pos.x;
		y = pos.y + stage.getHeight()*0.07f;
		
		// An open pop-up is removed at once, without the fade clearSelection uses, so the new one
		// replaces it.
		if(popUp !=null){
			popUp.setTouchable(Touchable.disabled);
			stage.getRoot().removeActor(popUp);
			stage.getRoot().removeActor(arrowImage);
			popUp=null;
		}
		LocationClickListener listener;
		if(selectedGroup !=null){
			 
			// Group.clear drops listeners along with children, so the marker's listener is taken
			// first and re-added once the group is rebuilt as a plain ENABLED marker; the state is
			// then saved under the location code.
			listener = (LocationClickListener) selectedGroup.getListeners().first();
			selectedGroup.clear();
			selectedLocation.setState(locationStates.ENABLED);
			ParticleGroup effect;
			effect = new ParticleGroup(GameAssets.effectManager,	EffectManager.availableBluePath);
			effect.setPosition(selectedGroup.getWidth()/2, selectedGroup.getHeight()/2);
			selectedGroup.addActor(effect);
			selectedGroup.addListener(listener);
			Config.preferenceStore.setLocationState(selectedLocation.getCode(), selectedLocation.getState());
			selectedGroup = null;
		}
		selectedGroup = group;
		selectedLocation = loc;
		SongInfo song = null;
		// Takes the first level whose code matches; if none matches or its song is not found, the
		// selection still moves but no pop-up is shown.
		for(MapLevelInfo info : Config.preferenceStore.getMapData().getArrLevels()){
			if(info.getCode().equals(code)){
				song = Config.preferenceStore.findSong(info.getCodeSong());
				break;
			}
		}
		if(song !=null){

			popUp = new MapDetailTable(this, x, y, song.name, loc.getName(), song.name, loc.getCode(), Config.preferenceStore.getLevelDifficulty(code), (int) song.lenght, song.style, code);
			Vector2 arrowPos = loc.getArrowPos();
			float arrowRotation = loc.getArrowRotation();
			// The arrow image is created once and reused; on later calls it is detached from the
			// stage before being added again.
			if(arrowImage == null){
				arrowImage = new Image(GameAssets.mapPopupAimSprite);
			}else{
				stage.getActors().removeValue(arrowImage,
						true);
			}

			x = arrowPos.x;
			y = arrowPos.y;
			x = x*Gdx.app.getGraphics().getWidth()/Config.screenWidth;
			y = y*Gdx.app.getGraphics().getHeight()/Config.screenHeight;
			Vector2 arrowStagePos = new Vector2(x, y);
			arrowStagePos = stage.screenToStageCoordinates(arrowStagePos);
			
			arrowImage.setRotation(arrowRotation);
			arrowImage.setPosition(arrowStagePos.x, arrowStagePos.y + stage.getHeight()*0.08f);
			stage.addActor(arrowImage);
			stage.addActor(popUp);

			// Both start transparent; the pop-up fades in over 0.15 s while FadeInRunnable runs
			// alongside.
			arrowImage.getColor().a = 0;
			popUp.getColor().a = 0;
			popUp.addAction(Actions.parallel(Actions.fadeIn(0.15f),Actions.run(new FadeInRunnable(this))));
		}

	}
	
	@Override
	protected void refreshStyles() {
		super.refreshStyles();
		// Only the field is replaced; the new marker reaches the screen when show() clears and
		// rebuilds the bottom panel.
		marker = new ParticleGroup(GameAssets.effectManager,	EffectManager.blueBackPlayerPath);
	}
	
	@Override
	public void show() {
		super.show();
		// Clearing first writes the selected marker's ENABLED state to the preference store before
		// applyUserStates reads the stored states back below.
		clearSelection();
		bottomGroup.clear();
		buildBottomPanel();
		if(overlayImage != null){
			overlayImage.remove();
		}
		if(messageDialog != null){
			messageDialog.remove();			
		}
		applyUserStates();
		for(Group g : locationGroups){
			g.remove();
		}
		locationGroups.clear();
		buildLocationButtons();
		// The message dialog appears only when no marker was built and no dialog was made earlier;
		// nothing in this class sets messageDialog back to null, so this class adds it at most
		// once.
		if(locationGroups.size() == 0 && messageDialog == null){
			stage.addActor(overlayImage);
			messageDialog = new BaseDialog(this, game.langMan.getString("msgCareerFinished"), true, Align.center, true);
			stage.addActor(messageDialog);
		}
	}

	/**
	 * Fades the pop-up out and then runs RemoveActorsRunnable; the popUp field itself is not
	 * cleared here. The selected marker is rebuilt as ENABLED with a new listener whose level code
	 * is the old listener's name, and that name is also the key the state is saved under.
	 */
	public void clearSelection(){
		if(popUp !=null){
			popUp.setTouchable(Touchable.disabled);
			popUp.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.15f), Actions.run(new FadeOutRunnable(this))),Actions.run(new RemoveActorsRunnable(this))));
		}
		if(selectedGroup !=null){
			LocationClickListener listener = (LocationClickListener) selectedGroup.getListeners().first();
			selectedGroup.clear();
			selectedLocation.setState(locationStates.ENABLED);
			ParticleGroup effect;
			effect = new ParticleGroup(GameAssets.effectManager,	EffectManager.availableBluePath);
			effect.setPosition(selectedGroup.getWidth()/2, selectedGroup.getHeight()/2);
			selectedGroup.addActor(effect);
			selectedGroup.addListener(new LocationClickListener(this, selectedGroup, selectedLocation, listener.getName()));
			Config.preferenceStore.setLocationState(listener.getName(), selectedLocation.getState());
			selectedGroup = null;
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		super.touchDown(screenX, screenY, pointer, button);
		// Returning false lets later input processors also receive the touch.
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// A release the base screen does not handle dismisses the current selection.
		if (!super.touchUp(screenX, screenY, pointer, button)) {
			clearSelection();
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		// With a pop-up open, Back goes to the pop-up first and, if it declines the key, the
		// selection is cleared. popUp is checked again after handleKey, and only if it is null by
		// then does the key save shop data and reach the base handling. Without a pop-up, shop
		// data is saved before the base handling.
		if(keycode == Keys.ESCAPE || keycode==Keys.BACK){
			handled = true;
			if(popUp != null){
				if(! popUp.handleKey(keycode)){
					if(popUp != null){
						clearSelection();	
					}else{
						ShopManager.getInstance().save();
						handled =  super.keyDown(keycode);
					}
				}
			}else{
				ShopManager.getInstance().save();
				handled = super.keyDown(keycode);
			}
		}else{
			handled = super.keyDown(keycode);
		}
		return handled;
	}
}
