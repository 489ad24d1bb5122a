package com.galnovik.travel.book.map;

import com.galnovik.hotel.MapActivity;

/**
 * The map of the order form's agency: the hotel screens' map, given the agency's "latitude",
 * "longitude" and "name".
 */
public class BookMapActivity extends MapActivity {
}
