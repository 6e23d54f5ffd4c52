/*
 * Draws one pie-chart callout: a horizontal line, a percentage above it, and below it an icon
 * followed by a caption. link decides whether the point given to draw is the line's right or left
 * end. The line length comes from the caption width plus an icon square and padding, and one Paint
 * is reused with its size and color reset before each element.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class PieLabel {
    public enum LinkSide {
        RIGHT,
        LEFT;
    }

    private float lineStartX;
    private float lineStartY;
    private float lineStopX;
    private float lineStopY;

    String labelNum = "20%";
    String labelDownText = "需巩固知识点";
    /**
     * With LEFT the draw point is the line's start and the line extends right.
     */
    private LinkSide linkSide = LinkSide.LEFT;

    private Paint paint = new Paint();

    private int lineColor = Color.parseColor("#999999");
    private float labelNumSize = 20;
    private int labelNumColor = Color.parseColor("#333333");
    private float labelDownTextSize = 11;
    private int labelDownTextColor = Color.parseColor("#666666");
    Bitmap labelIcon;

    /**
     * 
     * @param labelNum 顶上的比例
     * @param labelIcon 图片
     * @param labelDownText 下面的文字
     * @param lineColor 线条颜色
     * @param labelNumSize 顶上的比例文字大小
     * @param labelNumColor 顶上的比例文字颜色
     * @param labelDownTextSize 下面图片的文字大小
     * @param labelDownTextColor 下面图片的文字颜色
     */
    public PieLabel(String labelNum, Bitmap labelIcon, String labelDownText, int lineColor, float labelNumSize, int labelNumColor,
            float labelDownTextSize, int labelDownTextColor) {
        this.labelNum = labelNum;
        this.labelIcon = labelIcon;
        this.labelDownText = labelDownText;
        this.lineColor = lineColor;
        this.labelNumSize = labelNumSize;
        this.labelNumColor = labelNumColor;
        this.labelDownTextSize = labelDownTextSize;
        this.labelDownTextColor = labelDownTextColor;
    }

    public void link(LinkSide side) {
        this.linkSide = side;
    }

    public void draw(Canvas canvas, float x, float y) {
        if (linkSide.equals(LinkSide.RIGHT)) {
            lineStopX = x;
            lineStopY = y;
        } else {
            lineStartX = x;
            lineStartY = y;
        }

        paint.setAntiAlias(true);
        // line
        float lineLength = calculateLineLength(paint, labelDownText, labelDownTextSize);

        // Example: caption width 60 and height 10 give length 78; with RIGHT at x 200 the line
        // runs from 122 to 200, with LEFT it runs from 200 to 278.
        if (linkSide.equals(LinkSide.RIGHT)) {
            lineStartX = lineStopX - lineLength;
            lineStartY = lineStopY;
        } else {
            lineStopX = lineStartX + lineLength;
            lineStopY = lineStartY;
        }
        paint.setColor(lineColor);
        canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, paint);
     // 画顶上的比例
        paint.setTextSize(labelNumSize);
        paint.setColor(labelNumColor);
        canvas.drawText(labelNum, lineStartX + 3, lineStartY - 3, paint);
        // content
        float labelDownTextHeight = calculateTextHeight(paint, labelDownText, labelDownTextSize);

        // 画图片
        drawImage(canvas, labelIcon, lineStartX + 3, lineStartY + 3, labelDownTextHeight, labelDownTextHeight, 0, 0);

        // 画下面的文字
        paint.setTextSize(labelDownTextSize);
        paint.setColor(labelDownTextColor);
        // The x offset reserves a square as wide as the caption height for the icon, and the
        // baseline sits at the icon's bottom edge.
        canvas.drawText(labelDownText, lineStartX + 3 + labelDownTextHeight + 3, lineStartY + 3 + labelDownTextHeight, paint);
    }

    /**
     * Sums per-character widths at the given size, then adds the icon square and 8px padding (3
     * before the icon, 3 after, 2 spare). The height always uses the labelDownText fields, and
     * paint's text size is changed as a side effect.
     */
    private float calculateLineLength(Paint paint,String text, float textSize) {
        paint.setTextSize(textSize);
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        float sum = 0;
        for (float value : widths) {
            sum += value;
        }
        float labelDownTextHeight = calculateTextHeight(paint, labelDownText, labelDownTextSize);
        return sum + labelDownTextHeight + 8;
    }

    /**
     * Measures only the first character, so an empty text throws, and the result depends on that
     * glyph.
     */
    public static float calculateTextHeight(Paint paint,String text, float textSize) {
        paint.setTextSize(textSize);
        Rect reBounds = new Rect();
        paint.getTextBounds(text, 0, 1, reBounds);
        return reBounds.bottom - reBounds.top;
    }

    /**
     * 绘制图片，宽度按bitmap的宽高比由高度算出
     * 
     * @param canvas
     * @param bmp
     * @param posLeft
     * @param posTop
     * @param bmpWidth 未使用
     * @param bmpHeightExpected bitmap需要绘制的高度
     * @param scaleBitMapX 未使用
     * @param scaleBitMapY 未使用
     */
    public static void drawImage(Canvas canvas, Bitmap bmp, float posLeft, float posTop, float bmpWidth, float bmpHeightExpected,
            float scaleBitMapX, float scaleBitMapY) {
        // Width follows the bitmap's aspect ratio: a 40x20 bitmap drawn 10 high is 20 wide. bmp
        // must be non-null with nonzero height. A null source rect draws the whole bitmap.
        float bmpWidthExpected = bmpHeightExpected / bmp.getHeight() * bmp.getWidth();
        RectF rect = new RectF();
        rect.left = posLeft;
        rect.top = posTop;
        rect.right = rect.left + bmpWidthExpected;
        rect.bottom = rect.top + bmpHeightExpected;
        canvas.drawBitmap(bmp, null, rect, null);
    }
}
