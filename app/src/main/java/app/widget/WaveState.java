/*
 * Mutable holder grouping a pivot point, a radius and a count.
 */
package app.widget;

public class WaveState {
    public float pivotX;
    public float pivotY;
    public float radius;
    public int count;
}
