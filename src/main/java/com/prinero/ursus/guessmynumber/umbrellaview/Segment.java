/*
 * Builds one ring-sector path, the area between two concentric circles across an angle range, and
 * tests whether a touch angle falls in that range. The setters only store values, so init must run
 * after them, and a second init call appends another outline.
 */
package com.prinero.ursus.guessmynumber.umbrellaview;

import android.graphics.Path;
import android.graphics.RectF;

public class Segment extends Path {

    private int x;
    private int y;
    private int innerSize;
    private int outerSize;
    public int startAngle;
    public int sweepAngle;
    private String name;
    private int touchCorrection;

    public Segment setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public Segment setCenter(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Segment setRadius(int innerSize, int outerSize) {
        this.innerSize = innerSize;
        this.outerSize = outerSize;
        return this;
    }

    public Segment setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public Segment setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        return this;
    }

    /**
     * Traces the outer arc forward, then the inner arc backward from the far end, and close joins
     * back to the start, giving a closed wedge.
     */
    public Segment init() {
        RectF innerRect = new RectF();
        RectF outerRect = new RectF();
        innerRect.set(x - innerSize, y - innerSize, x + innerSize, y + innerSize);
        outerRect.set(x - outerSize, y - outerSize, x + outerSize, y + outerSize);
        this.arcTo(outerRect, startAngle, sweepAngle);
        this.arcTo(innerRect, startAngle + sweepAngle, -sweepAngle);

        this.close();
        return this;
    }

    /**
     * Inclusive at both ends with no modulo-360 wrap, so both angles must be in the same range:
     * start 0 and sweep 9 match 9 but not 369.
     */
    public boolean isTouched(double inputAngle) {
        inputAngle += touchCorrection;
        return inputAngle >= startAngle && inputAngle <= startAngle + sweepAngle;
    }

    public Segment setTouchCorrection(int touchCorrection) {
        this.touchCorrection = touchCorrection;
        return this;
    }
}
