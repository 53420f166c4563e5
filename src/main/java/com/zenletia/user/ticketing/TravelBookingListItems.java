package com.zenletia.user.ticketing;

/**
 * Declares an empty class with no fields, constructors or methods.
 */
public class TravelBookingListItems {

}
