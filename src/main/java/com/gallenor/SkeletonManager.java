/*
 * Loads one Spine animation atlas and skeleton, and serves animation states and drawing for boy
 * and girl characters. load queues the atlas, and its callback sets up the readers and starts
 * SkeletonLoadThread. That thread parses the skeletons and finally sets loaded, so callers poll
 * isLoaded before asking for animations or drawing. The manager is a singleton tied to GameAssets'
 * asset manager and is cleared again by dispose.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

import java.util.Random;

public final class SkeletonManager implements Disposable  {
	

	private static SkeletonManager instance=null;
	public static Skeleton boySkeleton;
	public static Skeleton girlSkeleton;
	/*
	 * General ranges from 1 to 6
	 * Idle range from 1 to 3
	 * Map  range from 1 to 4
	 * 
	 * 
	 * */
	private static String mapAnimation="map";		private static int mapAnimationCount=4;
	private static String generalAnimation="general";	private static int generalAnimationCount=6;
	private static String idleAnimation="idle";	private static  int idleAnimationCount=3;
	AssetManager assetManager;
	private  TextureAtlasLoader.TextureAtlasParameter atlasParameter;
	private static String atlasPath = "data/Animations/animGuitar1.atlas";
	private static String skeletonPath = "data/Animations/animGuitar1.json";
	String atlasFile;
	String skeletonFile;
	SkeletonJson skeletonJson;
	SkeletonRenderer renderer;
	SkeletonRendererDebug debugRenderer;
	AtlasAttachmentLoader attachmentLoader ;
	SkeletonData skeletonData;
	AnimationStateData animationStateData;
	/**
	 * Written by the load thread and read by the render thread. Because it is volatile, the
	 * thread's earlier writes are visible once this reads true.
	 */
	volatile boolean loaded=false;
	Random random;
	private SkeletonManager(AssetManager assetManager){
		this.assetManager=assetManager;
		atlasParameter=new TextureAtlasLoader.TextureAtlasParameter();
		// This callback continues the chain once the atlas finishes loading.
		atlasParameter.loadedCallback=new AtlasLoadCallback(this);
	}
	
	
	
	/**
	 * Queues "prefix1" first, then randomPicks random picks on track 0. With prefix "map" and
	 * animationCount 4, nextInt(4)+1 gives map1..map4. Needs random and animationStateData, so call it only after
	 * loading. A time scale of 0.9 plays at 90% speed.
	 */
	final private AnimationState createAnimationState(String prefix,int animationCount,int randomPicks,float releaseDelay){
		
		AnimationState state;
		state=new AnimationState(animationStateData);
		state.setAnimation(0,prefix+Integer.toString(1),false);
		for(int i=0;i<randomPicks;i++)
			state.addAnimation(0, prefix+Integer.toString(random.nextInt(animationCount)+1), false, 0.0f);
		state.setTimeScale(0.9f);
		return state;
	}
	
	public static SkeletonManager getInstance(){
		if(instance==null)
			instance=new SkeletonManager(GameAssets.assetManager);
		return instance;
	}
	/**
	 * The skin name is the prefix plus the level; for example, boy and 2 give "boy2". Resetting to
	 * the setup pose shows the new skin's attachments in their default places.
	 */
	final public   static void applySkin(Skeleton skeleton,boolean boy,int level){
		String skin="";
		if(boy)
			skin+="boy";
		else 
			skin+="girl";
		skeleton.setSkin(skin+Integer.toString(level));
		skeleton.setToSetupPose();
	}
	final public AnimationState getMapAnimation(int level){
		// Queues map1 and then 16 random picks, 17 animations in all.
		return createAnimationState(mapAnimation, mapAnimationCount,16,0);
	}
	final public void drawSkeleton(Batch spriteBatch,AnimationState state,Skeleton skeleton, float x,float y)
	{
		// Advances the animation by the frame's delta time before the skeleton is posed and drawn.
		state.update(Gdx.graphics.getDeltaTime());
		skeleton.setX(x);
		skeleton.setY(y);
		skeleton.updateWorldTransform();
		state.apply(skeleton);
		// The batch is begun and ended here, so callers must not already have it open.
		spriteBatch.begin();
		renderer.draw(spriteBatch, skeleton);
		spriteBatch.end();
	}
	final public AnimationState getIdleAnimation(int level){
		return createAnimationState(idleAnimation, idleAnimationCount,16,0);
	}
	
	final public void load(){
		atlasFile=atlasPath;
		skeletonFile=skeletonPath;
		// Reset first so that isLoaded stays false until this new load's thread completes.
		loaded=false;
		assetManager.load(atlasFile,TextureAtlas.class,atlasParameter);
	}
	final public AnimationState getGeneralAnimation(int level){
		return createAnimationState(generalAnimation, generalAnimationCount,16,0);
	}
	final public boolean isLoaded(){
		return loaded;
	}
	@Override
	final public void dispose() {
		// Works on the static instance and unloads the atlas only if the asset manager currently
		// reports it as loaded.
		SkeletonManager manager=SkeletonManager.instance;
        if (manager.assetManager.isLoaded(manager.atlasFile)) {
            manager.assetManager.unload(manager.atlasFile);
        }
        // Clearing instance lets the next getInstance create a fresh manager.
        SkeletonManager.instance = null;
    }



}
