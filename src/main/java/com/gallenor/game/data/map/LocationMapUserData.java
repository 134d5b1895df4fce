/*
 * Records the player's state for one level at a map place. Equality and hash code depend only on
 * levelCode, so list lookups such as contains or indexOf treat two entries with the same level
 * code as the same entry, whatever their place or state.
 */
package com.gallenor.game.data.map;

import com.gallenor.screens.Map;

public class LocationMapUserData {
	private String placeCode;
	private String levelCode;
	private Map.locationStates state;
	
	public LocationMapUserData(){
		
	}
	
	public LocationMapUserData(String placeCode,String levelCode,Map.locationStates state){
		this.levelCode = levelCode;
		this.placeCode = placeCode;
		this.state = state;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocationMapUserData other = (LocationMapUserData) obj;
		// Two null level codes count as equal; placeCode and state are never compared.
		if (levelCode == null) {
			if (other.levelCode != null)
				return false;
		} else if (!levelCode.equals(other.levelCode))
			return false;
		return true;
	}



	public String getLevelCode() {
		return levelCode;
	}

	public String getPlaceCode() {
		return placeCode;
	}

	public Map.locationStates getState() {
		return state;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((levelCode == null) ? 0 : levelCode.hashCode());
		return result;
	}

	/**
	 * Sets levelCode, not placeCode, despite the name.
	 */
	public void setCode(String code) {
		this.levelCode = code;
	}

	public void setPlaceCode(String place) {
		this.placeCode = place;
	}

	public void setState(Map.locationStates state) {
		this.state = state;
	}
	
	

}
