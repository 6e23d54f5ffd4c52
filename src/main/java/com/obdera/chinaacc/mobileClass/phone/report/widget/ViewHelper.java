package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;

/**
 * Builds the listening report's chapter curve: one line per series (heard time, average heard
 * time, course time) over the chapters 1..len, on a y axis from 0 to yMax.
 */
public class ViewHelper {
	private static final int[] COLORS = { Color.parseColor("#ED545B"),
			Color.parseColor("#2F9FD8"), Color.parseColor("#FEC11C") };
	private static final String[] TITLES = { "听课时长", "平均听课时长", "课程时长" };
	private Context context;

	public ViewHelper(Context context) {
		this.context = context;
	}

	/**
	 * @param yDatas one array of len values per series, in the order of TITLES
	 * @param xDatas the len x values (chapter numbers)
	 * @param yMax the top of the y axis; 0 draws the axis from 0 to 1
	 */
	public GraphicalView getCurveView(List<double[]> yDatas, double[] xDatas,
			int len, double yMax) {
		float density = context.getResources().getDisplayMetrics().density;
		GraphicalView view = new GraphicalView(context, new CurveChart(yDatas,
				xDatas, len, yMax <= 0 ? 1 : yMax, density));
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
		return view;
	}

	private static class CurveChart extends AbstractChart {
		private final List<double[]> yDatas;
		private final double[] xDatas;
		private final int len;
		private final double yMax;
		private final float density;

		CurveChart(List<double[]> yDatas, double[] xDatas, int len,
				double yMax, float density) {
			this.yDatas = yDatas;
			this.xDatas = xDatas;
			this.len = len;
			this.yMax = yMax;
			this.density = density;
		}

		@Override
		public void draw(Canvas canvas, int x, int y, int width, int height,
				Paint paint) {
			float textSize = 10 * density;
			float left = x + textSize * 4;
			float right = x + width - textSize;
			float top = y + textSize * 2.5f;
			float bottom = y + height - textSize * 2;
			double xMax = len > 0 ? xDatas[len - 1] : 1;
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setStrokeWidth(1);
			// Four grid lines with their values on the left.
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i <= 4; i++) {
				float gy = bottom - (bottom - top) * i / 4;
				paint.setColor(i == 0 ? Color.GRAY : Color.LTGRAY);
				canvas.drawLine(left, gy, right, gy, paint);
				paint.setColor(Color.GRAY);
				canvas.drawText(String.valueOf(Math.round(yMax * i / 4)),
						left - textSize / 2, gy + textSize / 3, paint);
			}
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < len; i++) {
				canvas.drawText(String.valueOf((int) xDatas[i]),
						toX(xDatas[i], xMax, left, right), bottom + textSize * 1.5f,
						paint);
			}
			// The legend above the plot, then each series as a line through dots.
			float legendX = left;
			paint.setTextAlign(Paint.Align.LEFT);
			for (int s = 0; s < yDatas.size() && s < COLORS.length; s++) {
				paint.setColor(COLORS[s]);
				canvas.drawRect(legendX, y + textSize / 2, legendX + textSize,
						y + textSize * 1.5f, paint);
				canvas.drawText(TITLES[s], legendX + textSize * 1.5f,
						y + textSize * 1.4f, paint);
				legendX += textSize * 2.5f + paint.measureText(TITLES[s]);
				paint.setStrokeWidth(2 * density);
				double[] values = yDatas.get(s);
				for (int i = 0; i < len; i++) {
					float px = toX(xDatas[i], xMax, left, right);
					float py = toY(values[i], top, bottom);
					canvas.drawCircle(px, py, 2.5f * density, paint);
					if (i + 1 < len) {
						canvas.drawLine(px, py,
								toX(xDatas[i + 1], xMax, left, right),
								toY(values[i + 1], top, bottom), paint);
					}
				}
				paint.setStrokeWidth(1);
			}
		}

		private float toY(double value, float top, float bottom) {
			return (float) (bottom - (bottom - top) * value / yMax);
		}

		/** Chapter 1 sits half a column in from the left, the last half a column from the right. */
		private float toX(double value, double xMax, float left, float right) {
			float column = (float) ((right - left) / xMax);
			return (float) (left + column * (value - 0.5));
		}
	}
}
