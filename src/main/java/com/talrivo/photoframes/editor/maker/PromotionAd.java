/*
 * Plain data for one promoted app: its title, icon and link.
 */
package com.talrivo.photoframes.editor.maker;

/**
 * One entry of the promotions list.
 */
public class PromotionAd {
    public String title;
    public String iconUrl;
    public String appLink;
}
