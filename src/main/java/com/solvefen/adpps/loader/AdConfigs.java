package com.solvefen.adpps.loader;

import android.content.Context;

import com.solvefen.adpps.loader.keys.AdConfig;
import com.solvefen.adpps.loader.keys.AdKeys;
import com.solvefen.adpps.loader.keys.AdMobConfig;
import com.solvefen.adpps.loader.keys.ApplicationKeyProvider;
import com.solvefen.adpps.loader.keys.AppIdProvider;
import com.solvefen.adpps.loader.keys.AppnextConfig;
import com.solvefen.adpps.loader.keys.PlacementIdProvider;
import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.external.ExtCodes;

/**
 * Class that provides stored keys for api's integrations
 */

public class AdConfigs {


    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as an AdKeys object. If it is not one
     * then returns null.
     */
    public static AdKeys getAppIdKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof AdKeys)
            return (AdKeys)object;
        else return null;
    }

    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as an AppIdProvider object. If it is not one
     * then returns null.
     */
    public static AppIdProvider getTapjoyKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof AppIdProvider)
            return (AppIdProvider) object;
        else return null;
    }


    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as a PlacementIdProvider object. If it is not one
     * then returns null.
     */
    public static PlacementIdProvider getTapjoyOutKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof PlacementIdProvider)
            return (PlacementIdProvider) object;
        else return null;
    }

    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as an AdMobConfig object. If it is not one
     * then returns null.
     */
    public static AdMobConfig getBannerInterstitialKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof AdMobConfig)
            return (AdMobConfig) object;
        else return null;
    }


    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as an ApplicationKeyProvider object. If it is not one
     * then returns null.
     */
    public static ApplicationKeyProvider getTappxKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof ApplicationKeyProvider)
            return (ApplicationKeyProvider) object;
        else return null;
    }


    public static AppnextConfig getPlacementKeys(Context context){
        Object object = instantiate(context);
        if(object instanceof AppnextConfig)
            return (AppnextConfig) object;
        else return null;
    }

    /**
     *
     * @param context Context of the current activity
     * @return the registered key provider as an AdConfig object. If it is not one
     * then returns null.
     */
    public static AdConfig getServiceKeys(Context context) {
        Object object = instantiate(context);
        if(object instanceof AdConfig)
            return (AdConfig) object;
        else return null;
    }

    /**
     *
     * @param context Context of the current activity
     * @return an instance of the key provider class registered on the application.
     * If it cannot be instantiated then returns null.
     */
    public static Object instantiate(Context context){
        Register register = getRegisterAnnotation(context);
        if (register == null) return null;
        Class clazz = register.clazz();
        try{
            if(clazz == ExtCodes.class) return new ExtCodes(context);
            else return clazz.newInstance();
        }catch (InstantiationException ins){
            ins.printStackTrace();
        }catch (IllegalAccessException iae){
            iae.printStackTrace();
        }
        return null;
    }


    /**
     *
     * @param context Context of the current activity
     * @return the Register annotation of the application class
     */
    public static Register getRegisterAnnotation(Context context) {
        return context.getApplicationContext().getClass().getAnnotation(Register.class);
    }
}
