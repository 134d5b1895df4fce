/*
 * Shop entry that adds purchased and asigned flags, both false until set, to the base item fields.
 */
package com.gallenor.game.data.shop;

public class ShopItemEntitled extends ShopItem {
	public boolean purchased=false;
	public boolean asigned=false;
	
	public ShopItemEntitled(){
		super();
	}
	
	public ShopItemEntitled(String _name,float _price, String _img, String _imgBg){
		super(_name,_price,_img,_imgBg);
	}

}
