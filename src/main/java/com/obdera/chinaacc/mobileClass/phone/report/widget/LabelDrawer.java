package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a horizontal line whose length is the title width plus icon and spacing. The text sits
 * above the line, and the icon and title sit below it.
 */
public class LabelDrawer {
	public enum Alignment {
		RIGHT, LEFT
	};

	private Alignment alignment = Alignment.LEFT;
	String text = "20%";
	String title = "需巩固知识点";
	Bitmap icon;
	private Paint paint = new Paint();
	private float lineX, lineY, startX, startY;
	private int lineColor = Color.parseColor("#999999");
	// text计算显示的变量
	private float textSize = 20;
	private int textColor = Color.parseColor("#333333");
	// icon计算的变量
	private float titleSize = 11;
	private int titleColor = Color.parseColor("#666666");

	public LabelDrawer(String text, Bitmap icon, String title,
			int lineColor, float textSize, int textColor, float titleSize,
			int titleColor) {
		this.text = text;
		this.icon = icon;
		this.title = title;
		this.lineColor = lineColor;
		this.textSize = textSize;
		this.textColor = textColor;
		this.titleSize = titleSize;
		this.titleColor = titleColor;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void draw(Canvas canvas, float x, float y) {

		// For RIGHT, (x, y) is the right end of the line and it extends left. Otherwise (x, y) is
		// the left end and it extends right.
		if (alignment.equals(Alignment.RIGHT)) {
			startX = x;
			startY = y;
		} else {
			lineX = x;
			lineY = y;
		}

		paint.setAntiAlias(true);

		// This is the title width plus icon size plus 8 px, so the line spans the icon-and-title
		// row.
		float textWidth = measureWidth(paint, title, titleSize);

		if (alignment.equals(Alignment.RIGHT)) {
			lineX = startX - textWidth;
			lineY = startY;
		} else {
			startX = lineX + textWidth;
			startY = lineY;
		}

		paint.setColor( lineColor);
		canvas.drawLine(lineX, lineY, startX, startY, paint);

		paint.setTextSize( textSize);
		paint.setColor( textColor);
		// The text sits 3 px in from the line start and 3 px above it.
		canvas.drawText(text, lineX + 3, lineY - 3, paint);

		// 平移icon位置
		float length = measureTextHeight( paint, title, titleSize);
		float hOffset = 3;
		drawIcon(canvas,  icon, lineX + hOffset, lineY + hOffset, length, length, 0, 0);

		paint.setTextSize( titleSize);
		paint.setColor( titleColor);
		canvas.drawText( title, lineX + hOffset + length + hOffset, lineY + hOffset + length, paint);
	}

	/**
	 * Computes the width of the label drawn for the specified text
	 * 
	 * @param paint
	 *            the paint to be used for drawing
	 * @param text
	 *            the text used
	 * @param textSize
	 *            the text size of the text
	 * @return the width of the text plus the icon and spacing
	 */
	private float measureWidth(Paint paint, String text, float textSize) {
		paint.setTextSize(textSize);
		float[] widths = new float[text.length()];
		// 得到一组字符对应的宽度数组
		paint.getTextWidths(text, widths);
		float charsWidth = 0f;
		for (float w : widths) {
			charsWidth += w;
		}

		// 计算label和icon的加和宽度
		float textHeight = measureTextHeight(paint, title,
				titleSize);
		float space = 8;
		float labelWidth = charsWidth + textHeight + space;
		return labelWidth;
	}

	/**
	 * Computes the bounds where the specified text is drawn
	 * 
	 * @param paint
	 *            the paint to be used for drawing
	 * @param text
	 *            the text used
	 * @param textSize
	 *            the text size of the text
	 * @return the text height
	 */
	public static float measureTextHeight(Paint paint, String text, float textSize) {
		paint.setTextSize(textSize);
		Rect textBound = new Rect();
		// Only the first character is measured, so text needs at least one character.
		paint.getTextBounds(text, 0, 1, textBound);
		return textBound.bottom - textBound.top;
	}
	
	/**
	 * 根据左上角的点和图标高度按比例缩放绘制图标
	 */
	public static void drawIcon(Canvas canvas, Bitmap icon,
			float left, float top, float width, float height,
			float scale, float alpha) {

		// Keeps the aspect ratio at the given height. For example, height 12 and a 24x48 bitmap
		// give width 6. icon must not be null.
		float iconWidth = height/icon.getHeight()*icon.getWidth();
		RectF icoRect = new RectF();
		icoRect.left = left;
		icoRect.top = top;
		// 得到缩放后的位置 是放在左上部
		icoRect.right = iconWidth + icoRect.left;
		icoRect.bottom = icoRect.top + height;
		canvas.drawBitmap(icon, null, icoRect, null);
	}
}
