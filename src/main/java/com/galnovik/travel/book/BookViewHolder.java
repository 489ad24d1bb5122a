package com.galnovik.travel.book;

import com.galnovik.hotel.adapter.ViewHolder;

/**
 * The row view holder under the name the book and order adapters use: BookViewHolder.get is
 * ViewHolder.get.
 */
public class BookViewHolder extends ViewHolder {
}
