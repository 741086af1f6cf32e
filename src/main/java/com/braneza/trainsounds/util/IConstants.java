/*
 * Holds three public static mutable boolean flags; only FROM_GOOGLE starts true.
 */
package com.braneza.trainsounds.util;

public class IConstants {
	
	public static boolean FROM_GOOGLE = true;
	public static boolean FROM_SAMSUNG = false;
	public static boolean FROM_AMAZON = false;
	
}
