/*
 * Models a circle as a centre point plus a radius and computes where it crosses another circle.
 * The inner CirclePoint supplies the vector operations intersect needs. With them, intersect finds
 * the chord's midpoint on the line of centres and offsets it perpendicularly in both directions.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class Circle extends PointF{

    public float radius;
    /**
     * Leftmost x, fixed at construction; it does not follow later changes to x or radius.
     */
    public float left;

    public Circle(float x, float y, float radius){
        super(x,y);
        this.radius = radius;
        this.left = this.x - this.radius;
    }

    public List<PointF> intersect(Circle c){
        CirclePoint p0 = new CirclePoint(this.x, this.y), p1 = new CirclePoint(c.x, c.y);

        float d, a, h;
        d = p0.distanceTo(p1);
        // a is the distance from this centre to the chord midpoint and h is half the chord. Radii
        // 5 and 5 with centres 6 apart give a = 3 and h = 4.
        a = (this.radius * this.radius - c.radius * c.radius + d * d) / (2.0f * d);
        h = (float) Math.sqrt(this.radius * this.radius - a * a);
        CirclePoint p2 = p1.subtract(p0).scale((a / d)).add(p0);
        float x31, y31, x32, y32;
        x31 = p2.x + h * (p1.y - p0.y) / d;
        y31 = p2.y - h * (p1.x - p0.x) / d;

        x32 = p2.x - h * (p1.y - p0.y) / d;
        y32 = p2.y + h * (p1.x - p0.x) / d;

        ArrayList<PointF> points = new ArrayList<>();
        // Circles that don't meet make the square root NaN, which returns an empty list. Touching
        // circles give h = 0 and two equal points.
        if(!Float.isNaN(x31) && !Float.isNaN(y31)) {
            points.add(new PointF(x31, y31));
            points.add(new PointF(x32, y32));
        }
        return points;
    }

    class CirclePoint extends PointF{
        CirclePoint(float x, float y){
            super(x,y);
        }

        CirclePoint subtract(CirclePoint p){
            return new CirclePoint(this.x - p.x, this.y - p.y);
        }
        CirclePoint add(CirclePoint p){
            return new CirclePoint(this.x+p.x, this.y+p.y);
        }

        float distanceTo(CirclePoint p){
            return (float) Math.sqrt((this.x - p.x)*(this.x - p.x) + (this.y - p.y)*(this.y - p.y));
        }

        CirclePoint scale(float s){
            return new CirclePoint(this.x*s, this.y*s);
        }
    }
}
