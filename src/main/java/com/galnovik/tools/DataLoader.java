/*
 * Declares an empty class with no fields or methods.
 */
package com.galnovik.tools;

public class DataLoader {
}
