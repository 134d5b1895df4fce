/*
 * Holds one map location's display data: its marker, pop-up and arrow positions, the arrow's
 * rotation, its state, and its code, name, country and id strings. Instances come from the full
 * constructor or from the empty one followed by field assignment.
 */
package com.gallenor.game.data.map;

import com.badlogic.gdx.math.Vector2;
import com.gallenor.screens.Map;

public class LocationMapData {
	private Vector2 pos;
	private Vector2 posPopUp;
	private Vector2 posArrow;
	private float arrowRotation;
	private Map.locationStates state;
	private String code;
	private String name;
	private String country;
	private String id;
	
	/**
	 * Needed by libGDX Json, which creates the object through this constructor and then fills its
	 * fields by reflection when LocationMapUIData is parsed.
	 */
	public LocationMapData(){
		
	};
	
	public LocationMapData(Vector2 pos,Vector2 posPopUp,Vector2 posArrow,float arrowRotation, Map.locationStates state, String code, 
			String name, String country, String id){
		this.pos = pos;
		this.state = state;
		this.code = code; 
		this.name = name;
		this.country = country;
		this.id = id;
		this.posPopUp = posPopUp;
		this.arrowRotation = arrowRotation;
		this.posArrow = posArrow;
	}
	
	
	/**
	 * posPopUp, posArrow and arrowRotation have getters but no setters, so after construction they
	 * change only through the full constructor or JSON loading.
	 */
	public Vector2 getArrowPos() {
		return posArrow;
	}

	public float getArrowRotation() {
		return arrowRotation;
	}


	public String getCode() {
		return code;
	}


	public String getCountry() {
		return country;
	}


	public String getId() {
		return id;
	}


	public String getName() {
		return name;
	}
	
	
	public Vector2 getPopUpPos() {
		return posPopUp;
	}

	public Vector2 getPos() {
		return pos;
	}
	
	public Map.locationStates getState() {
		return state;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPos(Vector2 pos) {
		this.pos = pos;
	}
	
	public void setState(Map.locationStates state) {
		this.state = state;
	}


	
}
