/*
 * Declares an empty class with no fields or methods.
 */
package com.lorlanex.driver_168.util;

public class OnLongOVerlay{}
