/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brarotro.utilities;

public class RestaurantMapUtilities {

}
