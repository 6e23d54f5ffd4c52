/*
 * Holds a two-segment leader line from point0 through point1 to point2 and draws both segments.
 * regulate moves this line's end away from a nearby line's end.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.List;

public class BrokenLine {
    public PointF point0;
    public PointF point1;
    public PointF point2;

    public BrokenLine(float x0, float y0, float x1, float y1, float x2, float y2) {
        point0 = new PointF(x0, y0);
        point1 = new PointF(x1, y1);
        point2 = new PointF(x2, y2);
    }

    /**
     * Picks the line whose point2 is nearest and closer than verticalSpacing, then places this end
     * verticalSpacing above it, moving point1 too so the last segment stays level. E.g. spacing 20
     * and a neighbour end at y 100, 12 away, give y 80. If lines contains this line, its zero
     * distance selects it.
     */
    public void regulate(List<BrokenLine> lines, float verticalSpacing) {
        BrokenLine targetLine = null;
        float distance = verticalSpacing;
        for (BrokenLine line : lines) {
            float temp;
            if ((temp = distance(line.point2, point2)) < distance) {
                distance = temp;
                targetLine = line;
            }
        }
        if (targetLine != null) {
            point2.y = targetLine.point2.y - verticalSpacing;
            point1.y = point2.y;
        }
    }

    public static float distance(PointF p0, PointF p1) {
        float deltaX;
        float deltaY;
        return (float) Math.sqrt((deltaX = Math.abs(p0.x - p1.x)) * deltaX + (deltaY = Math.abs(p0.y - p1.y)) * deltaY);
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine( point0.x, point0.y, point1.x, point1.y, paint );
        canvas.drawLine( point1.x, point1.y, point2.x, point2.y, paint );
    }


}
