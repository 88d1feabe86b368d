/*
 * Holds the display data of a shop button: its image, button type, text, description and URL.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import com.evrilor.me.capp.pkg_59923611.tabs.ShopTabFragment;

public class ActionFactory {

    /**
     * These fields are static, so every instance shares them, and the static getters return
     * whatever the most recent constructor call stored.
     */
    static ShopTabFragment.ButtonType type;
    static String img;
    static String buttonText;
    static String desc;
    static String url;


    public ActionFactory(String Img, ShopTabFragment.ButtonType Type,String ButtonText,String Desc,String Url) {
        this.img = Img;
        this.type = Type;
        this.buttonText=ButtonText;
        this.desc= Desc;
        this.url= Url;

    }
    public static String getImg(){
        return img;
    }
    public static ShopTabFragment.ButtonType getType(){
        return type;
    }
    public static String getButtonText(){
        return buttonText;
    }
    public static String getDesc(){
        return desc;
    }
    public static String getUrl(){
        return url;
    }
}
