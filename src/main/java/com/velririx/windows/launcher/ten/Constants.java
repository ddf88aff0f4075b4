/*
 * Holds string constants shared across the app; four are uppercase key-like tokens and one is a
 * JPEG file name.
 */
package com.velririx.windows.launcher.ten;

public class Constants {
    public static final String USER_EMAIL="USER_EMAIL";
    public static final String CLEAR="CLEAR";
    public static final String ALREADY_EMAIL ="ALREADY_EMAIL";
    public static final String BACKGROUND_KEY ="BACKGROUND_WALLPAPER_KEY";
    public static final String DEFAULT_IMAGE_NAME="background.jpg";
}
