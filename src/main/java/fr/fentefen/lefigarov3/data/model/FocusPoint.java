/*
 * Holds an x and y pair of floats that can only be read.
 */
package fr.fentefen.lefigarov3.data.model;

public class FocusPoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
