/*
 * Holds app and ad settings in public static String fields that any class reads and assigns
 * directly, with no defaults, checks or locking, so each is null until assigned and keeps its last
 * value for the whole process.
 */
package com.cd.shado.util;

/** App and ad settings, filled by SplashActivity from the database node "config". */
public class Constant {
    /**
     * SplashActivityTest expects a key absent from config to set its field to null, replacing an
     * older value such as a stale msg_update.
     */
    public static String id_admob;
    public static String native_id_admob;
    public static String banner_id_admob;
    public static String inter_id_admob;
    public static String video_id_admob;
    public static String banner_id_admob2;
    public static String inter_id_admob2;
    public static String video_id_fb;
    public static String banner_id_fb;
    public static String inter_id_fb;
    public static String native_id_fb;
    public static String banner_id_fb2;
    public static String inter_id_fb2;
    public static String video_id_Fyber;
    public static String banner_id_Fyber;
    public static String inter_id_Fyber;
    public static String banner_id_Fyber2;
    public static String inter_id_Fyber2;
    public static String video_id_MoPub;
    public static String banner_id_MoPub;
    public static String inter_id_MoPub;
    public static String banner_id_MoPub2;
    public static String inter_id_MoPub2;
    public static String video_id_AdColony;
    public static String banner_id_AdColony;
    public static String inter_id_AdColony;
    public static String banner_id_AdColony2;
    public static String inter_id_AdColony2;
    public static String banner_id_amazon;
    public static String inter_id_amazon;
    public static String banner_id_amazon2;
    public static String inter_id_amazon2;
    /**
     * The mode fields are kept as text; nothing here limits which strings they may hold.
     */
    public static String mode_ads_page_home;
    public static String mode_ads_page_disconnect;
    public static String mode_ads_page_server;
    public static String mode_ads_page_speedtest;
    public static String mode_ads_page_gift;
    public static String mode_ads_rewarded_video;
    public static String mode_off_setting;
    public static String mode_off_setting2;
    /**
     * Version values are strings too, so comparing them as numbers needs parsing first.
     */
    public static String app_version;
    public static String app_version_on;
    public static String msg_update;
}
