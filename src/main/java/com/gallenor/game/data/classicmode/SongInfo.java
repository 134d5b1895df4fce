/*
 * Per-song record for the classic mode: fixed data (name, path, code, style, length and an enum
 * id) plus the best stars, score and hit count for each of four difficulties. The result setters
 * only ever raise a stored value, and NORMAL maps to the Medium fields. libGDX Json writes and
 * reads instances through the custom write and read pair, which store the enum id as its ordinal.
 * Two instances are equal when code and path match, which lets SongLibrary.updateSong find a
 * stored song.
 */
package com.gallenor.game.data.classicmode;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;
import com.gallenor.Config;
import com.gallenor.Config.SONGS;
import com.gallenor.Config.enumDifficultySettings;

public class SongInfo implements Serializable{
	//Classic mode
	//stars && scores
	public float lenght = 0;
	public int starsModeEasy = 0;
	public int starsModeMedium = 0;
	public int starsModeHard = 0;
	public int starsModeLegend = 0;
	public String style = "";

	public int scoreModeEasy = 0;
	public int scoreModeMedium = 0;
	public int scoreModeHard = 0;
	public int scoreModeLegend = 0;
	
	//Hits Stats, how many notes was played for a given difficulty
	public int hitsModeEasy = 0;
	public int hitsModeMedium = 0;
	public int hitsModeHard = 0;
	public int hitsModeLegend = 0;
	
	/**
	 * Saved only as its ordinal under the key id; read maps it back through SONGS.values(), so
	 * reordering the SONGS constants changes which song an existing save refers to.
	 */
	public transient SONGS id;
	public int idOrdinal;
	public String name;
	public String path;
	public String code;
	
	public SongInfo() {
		
	}
	/**
	 * id must be non-null, because its ordinal is taken at once.
	 */
	public SongInfo(SONGS id, String name, String path, float length, int starsModeEasy, String style, int scoreModeLegend, String code) {	
		this.id = id;
		this.idOrdinal = id.ordinal();
		this.name = name;
		this.path = path;
		
		this.lenght = length;
		this.starsModeEasy = starsModeEasy;
		this.style = style;
		this.code = code;
	}

	
	/**
	 * Equality uses only code and path, with two nulls counting as equal; scores and stars play no
	 * part, so an updated copy still finds its stored original through indexOf.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SongInfo other = (SongInfo) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}
	
	/**
	 * NORMAL reads the Medium field; any value outside the four handled cases falls back to the
	 * Legend count.
	 */
	public int getStarForDifficulty(enumDifficultySettings difficultySetting) {
		int stars = 0;
		switch(difficultySetting) {
		case EASY:
			stars = starsModeEasy;
			break;
		case HARD:
			stars = starsModeHard;
			break;
		case LEGEND:
			stars = starsModeLegend;
			break;
		case NORMAL:
			stars = starsModeMedium;
			break;
		default:
			stars = starsModeLegend;
			break;	
		}
		return stars;
	}
	
	/**
	 * Sums the best score of each difficulty; easy 100, medium 250 and the others 0 give 350.
	 */
	public int getTotalScore(){
		return scoreModeEasy + scoreModeHard + scoreModeMedium + scoreModeLegend;
	}
	/**
	 * Built from the same two fields as equals, so equal songs hash alike; both methods are final,
	 * so subclasses cannot break that pairing.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}
	
	/**
	 * Every value is read as text and then parsed with Integer.valueOf or Float.valueOf, so a
	 * malformed number throws NumberFormatException. The id ordinal must lie within
	 * SONGS.values(), or the array lookup throws.
	 */
	@Override
	public void read(Json  json, JsonValue jsonMap){
		
		idOrdinal = Integer.valueOf(jsonMap.getString("id"));
		id = SONGS.values()[idOrdinal];
		code = jsonMap.getString("code");
		name = jsonMap.getString("name");
		path = jsonMap.getString("path");
		lenght = Float.valueOf(jsonMap.getString("lenght"));
		starsModeEasy = Integer.valueOf(jsonMap.getString("starsModeEasy"));
		starsModeMedium = Integer.valueOf(jsonMap.getString("starsModeMedium"));
		starsModeHard = Integer.valueOf(jsonMap.getString("starsModeHard"));
		starsModeLegend = Integer.valueOf(jsonMap.getString("starsModeLegend"));
		style = jsonMap.getString("style").toString();
		scoreModeEasy = Integer.valueOf(jsonMap.getString("scoreModeEasy"));
		scoreModeMedium = Integer.valueOf(jsonMap.getString("scoreModeMedium"));
		scoreModeHard = Integer.valueOf(jsonMap.getString("scoreModeHard"));
		scoreModeLegend = Integer.valueOf(jsonMap.getString("scoreModeLegend"));
		
		hitsModeEasy = Integer.valueOf(jsonMap.getString("hitsModeEasy"));
		hitsModeMedium = Integer.valueOf(jsonMap.getString("hitsModeMedium"));
		hitsModeHard = Integer.valueOf(jsonMap.getString("hitsModeHard"));
		hitsModeLegend = Integer.valueOf(jsonMap.getString("hitsModeLegend"));
	}
	
	/**
	 * Keeps the larger of the stored and given counts: with hitsModeHard at 40, setHits(HARD, 35)
	 * leaves 40 and setHits(HARD, 52) stores 52. NORMAL updates the Medium field, and any other
	 * value changes nothing.
	 */
	public void setHits(enumDifficultySettings difficultySetting, int hits) {
		switch(difficultySetting){
		case EASY:
			hitsModeEasy = hitsModeEasy >= hits ? hitsModeEasy:hits;
			break;
		case HARD:
			hitsModeHard = hitsModeHard >= hits ? hitsModeHard:hits;
			break;
		case LEGEND:
			hitsModeLegend = hitsModeLegend >= hits ? hitsModeLegend:hits;
			break;
		case NORMAL:
			hitsModeMedium = hitsModeMedium >= hits ? hitsModeMedium:hits;
			break;
		default:
			break;	
		}
	}
	
	/**
	 * Uses the same keep-the-best rule as setHits, with NORMAL writing scoreModeMedium.
	 */
	public void setScore(enumDifficultySettings difficultySetting, int score) {
		switch(difficultySetting) {
			case EASY:
				scoreModeEasy = scoreModeEasy >= score ? scoreModeEasy:score;
				break;
			case HARD:
				scoreModeHard = scoreModeHard >= score ? scoreModeHard:score;
				break;
			case LEGEND:
				scoreModeLegend = scoreModeLegend >= score ? scoreModeLegend:score;
				break;
			case NORMAL:
				scoreModeMedium = scoreModeMedium >= score ? scoreModeMedium:score;
				break;
			default:
				break;
		
		}
	}
	
	/**
	 * The star count comes from Config.starsForHitPercent and, like hits and score, only ever
	 * increases.
	 */
	public void setStars(enumDifficultySettings difficultySetting, float hitPercent) {
		int stars = Config.starsForHitPercent(hitPercent);
		switch(difficultySetting) {
		case EASY:
			starsModeEasy = starsModeEasy >= stars ? starsModeEasy:stars;
			break;
		case HARD:
			starsModeHard = starsModeHard >= stars ? starsModeHard:stars;
			break;
		case LEGEND:
			starsModeLegend = starsModeLegend >= stars ? starsModeLegend:stars;
			break;
		case NORMAL:
			starsModeMedium = starsModeMedium >= stars ? starsModeMedium:stars;
			break;
		default:
			break;
		}
	}
		
	/**
	 * Recomputes idOrdinal from id first, so id must be set by the constructor or by read before
	 * saving. The keys, including the spelling lenght, are the ones read expects, so renaming one
	 * needs the same change in both methods.
	 */
	@Override
	public void write(Json json){
		idOrdinal = id.ordinal();
		json.writeValue("id", idOrdinal, int.class);
		json.writeValue("name", name);
		json.writeValue("code", code);
		json.writeValue("path", path);
		json.writeValue("lenght", lenght, float.class);
		json.writeValue("starsModeEasy", starsModeEasy, int.class);
		json.writeValue("starsModeMedium", starsModeMedium, int.class);
		json.writeValue("starsModeHard", starsModeHard, int.class);
		json.writeValue("starsModeLegend", starsModeLegend, int.class);
		json.writeValue("style", style, String.class);
		json.writeValue("scoreModeEasy", scoreModeEasy, int.class);
		json.writeValue("scoreModeMedium", scoreModeMedium, int.class);
		json.writeValue("scoreModeHard", scoreModeHard, int.class);
		json.writeValue("scoreModeLegend", scoreModeLegend, int.class);
		json.writeValue("hitsModeEasy", hitsModeEasy, int.class);
		json.writeValue("hitsModeMedium", hitsModeMedium, int.class);
		json.writeValue("hitsModeHard", hitsModeHard, int.class);
		json.writeValue("hitsModeLegend", hitsModeLegend, int.class);
	}
}
