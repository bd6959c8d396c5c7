/*
 * Declares an unchecked exception with no fields and only a no-argument constructor.
 */
package com.dradatro.android.network.nutrition.exceptions;

public final class FoodNotFoundException extends RuntimeException {

}
