/*
 * Holds the product-id intent key and the screen width set at startup.
 */
package com.obtavel.tianlongyoupin.common;

public class AppConstants {

    public static int screenWidth;
    public static final String PRODUCT_ID = "ProId";
}
