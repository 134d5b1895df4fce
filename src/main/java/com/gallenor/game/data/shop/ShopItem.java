/*
 * Base shop entry with a name, a price that its constructors keep at 1 or more, and two image
 * references.
 */
package com.gallenor.game.data.shop;

public class ShopItem {
	public String name;
	public float price;
	public String img;
	public String imgBg;
	
	public ShopItem(){
		this.name="";
		this.price=1;
		this.img=null;
		this.imgBg=null;
	}
	
	public ShopItem(String _name,float _price, String _img, String _imgBg){
		this.name=_name;
		// For example, 0.5 or -3 becomes 1, while 3 stays 3.
		if(_price <= 1){
			this.price=1;
		}else{
			this.price=_price;
		}
		this.img=_img;
		this.imgBg=_imgBg;
	}
}
