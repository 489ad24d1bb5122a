/*
 * Stand-in for a network-image helper library the app names only as a field type.
 */
package com.wyl.NetImageView;

public class MydownImage {
}
