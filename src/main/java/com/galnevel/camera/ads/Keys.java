/*
 * Holds string constants used as keys for values passed between screens and for stored settings.
 * It also holds a fixed list of short motivational sentences in Chinese.
 */
package com.galnevel.camera.ads;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is a static constant, so code uses the class through its name and never needs an
 * instance.
 */
public class Keys {

    /**
     * Each key's value repeats its own name, so a sender and a receiver must both use the constant
     * for a lookup to match.
     */
    public static  final String TitleWeb="TitleWeb";//跳转网页的标题头部

    public static  final String UrlWeb="UrlWeb";//跳转网页的地址

    public static final String PAGETITLETV="PAGETITLETV";//标题头部的名称
    public static final String PAGETITLETVTYPE="PAGETITLETVTYPE";//标题头部下载的类型
    public static final String ConTentKey="ConTentKey";
    public static final String ZhuTiKey="ZhuTiKey";
    public static final String SizeKey="SizeKey";
    public static final String NumberKey="NumberKey";
    public static final String DescKey="DescKey";
    public static final String StyleKey="StyleKey";
    public static final String ChankaoTuPathKey="ChankaoTuPathKey";
    public static final String ExampleImgUrlKey="ExampleImgUrlKey";

    public static final String imageFileUrlKey="imageFileUrlKey";

    public static final String EventCategoryID = "EventCategoryID";//待办事项跳转类型传递的事件
    public static final String EventCategoryTime = "EventCategoryTime";//待办事项跳转类型传递的事件



    public static final String PaintingBeanKey="PaintingBeanKey";


    public static final String PalineIndexKey="PalineIndexKey";
    public static final String MapKey="YOUR_MAP_KEY";
    //主题拼图列表点击进入编辑
    public static final String EditEventType="EditEventType";

    public static final String PAGETITLETV_EDIT_NAME="PAGETITLETV_EDIT_NAME";

    public static final String PAGETITLETV_EDIT_IMAGEURL="PAGETITLETV_EDIT_IMAGEURL";

    /**
     * The stored key is the lowercase string, unlike the constant's name, so code that reads or
     * writes it must go through this constant.
     */
    public static final String ISFIRSTSTARTAPPKEY="isfirststartappkey";//是否是第一次启动App

    public static final String ProtectionUserSet="ProtectionUserSet";//密码保护页面的模式

    public static final String ProtectionUserSetPassword="ProtectionUserSetPassword";//密码保护页面设置密码的缓存值


    //Tag全局变量
    public static final String TAG="AI对话";

    //类似创意的语录
    public final static List<String> SENTENCES = Arrays.asList(

            "保持专注，慢慢来会比较快。",
            "先把能做好的事情做到最好。",
            "把复杂问题拆小，再各个击破。",
            "写下目标，然后去做第一步。",
            "你并不需要一开始就完美。",
            "今天也要元气满满！",
            "做比想更重要，动手总比完美更靠近。",
            "做任何事，最难的是开始。",
            "你已经比昨天更接近目标。"
    );
}
