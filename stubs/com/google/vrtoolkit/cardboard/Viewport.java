/*
 * Stand-in for the Cardboard VR SDK's Viewport. The project reads nothing from it.
 */
package com.google.vrtoolkit.cardboard;

public class Viewport {
}
