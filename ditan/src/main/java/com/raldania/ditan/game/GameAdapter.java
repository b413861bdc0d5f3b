/*
 * Declares an empty public class with no fields or methods.
 */
package com.raldania.ditan.game;

public class GameAdapter {
}
