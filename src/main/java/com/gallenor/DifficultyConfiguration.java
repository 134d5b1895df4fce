/*
 * Maps a difficulty level to a note arrival time and saves the level's name in the preferences
 * when an instance is built. The setters change only this object, not the stored preference.
 */
package com.gallenor;

import com.gallenor.Config.enumDifficultySettings;

public class DifficultyConfiguration {
    private enumDifficultySettings difficulty;

    private float timeToArriveNote;
	
	public DifficultyConfiguration(enumDifficultySettings e){//Constructor
		// Config.loadPreferences must have run first, since this writes through its shared
		// preferences.
		Config.putStringPref(Config.StringSetting.DIFFICULTY.toString(), e.name());//Persist the chosen difficulty in the preferences
		this.difficulty = e;
		switch(e){
		case EASY:
                timeToArriveNote = 1.8f;
			break;
		case NORMAL:
                timeToArriveNote = 1.4f;
			break;
		// HARD and LEGEND share 1.3, so only EASY (1.8) and NORMAL (1.4) differ.
		case HARD:
                timeToArriveNote = 1.3f;
			break;
		case LEGEND:
                timeToArriveNote = 1.3f;
			break;
		default:
			break;
		
		}
	}
	public enumDifficultySettings getDifficulty(){
		return difficulty;
	}
    public float getTimeToArriveNote(){
        return timeToArriveNote;
	}
	public void setDifficulty(enumDifficultySettings e){
		difficulty = e;
	}
    public void setTimeToArriveNote(float time){
        timeToArriveNote = time;
	}
}
