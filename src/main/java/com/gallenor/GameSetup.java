/*
 * Sets up the shared asset manager and a single-resolution file resolver as statics. It also
 * supplies empty lifecycle hooks and a looping pulse action for UI actors.
 */
package com.gallenor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GameSetup
{
    public static AssetManager assetManager;
    public static ResolutionFileResolver fileResolver;
    
    public GameSetup()
    {
		ResolutionFileResolver.Resolution[] resolutions = new ResolutionFileResolver.Resolution[] 
		{
	    	new ResolutionFileResolver.Resolution(480, 854, ".480x854"),
	};
		assetManager = new AssetManager();
        fileResolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
        // A subclass's override of initialize runs here, before that subclass's own field
        // initializers, so the override cannot rely on them yet.
        this.initialize();
    }
    
    // Hook for subclasses, called at the end of the constructor
    public void initialize() { }
    
    public void onStart() { }
    
    public void onDispose() { }
    
    public static Action createPulseAction()
    {
		// One cycle lasts 1.4 seconds (five 0.25 s steps plus one 0.15 s step). The actor swells
		// to at most 8% wider and 5% taller, then returns to 1:1. Each call builds a new action,
		// so actors never share one.
		return Actions.forever(Actions.sequence
				(Actions.scaleTo(1, 1, 0.25f),
				Actions.scaleTo(1.02f, 1, 0.25f),
				Actions.scaleTo(1.07f, 1.05f, 0.25f),Actions.scaleTo(1.08f, 1.03f, 0.15f),
				Actions.scaleTo(1.05f, 1.02f, 0.25f),Actions.scaleTo(1.02f, 1f, 0.25f)));
    	
    }
}
