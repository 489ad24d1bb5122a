package com.galnovik.bookcitypage;

import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;

/**
 * One column of the GetNewsColumn reply, as GetNewsColumnItems reads it: the same column that
 * NewBookCityGridInfo holds for the home grid.
 */
public class GetNewsColumnItem extends NewBookCityGridInfo {
}
