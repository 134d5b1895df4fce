/*
 * Shop entry that adds a quantity count, starting at 0, to the base item fields.
 */
package com.gallenor.game.data.shop;

public class ShopItemConsumable extends ShopItem {
	public int quantity=0;
	
	public ShopItemConsumable(){
		super();
	}
	
	public ShopItemConsumable(String _name,float _price, String _img, String _imgBg){
		super(_name,_price,_img,_imgBg);
	}
}
