/*
 * Declares an empty class with no fields or methods to hold anything.
 */
package com.zenletia.user.model.json;

public class ListPromo {
}
