/*
 * Gives a bar a horizontal gradient that splits at ratio. Stops at 0, s, e and 1 keep the first
 * colour up to s, blend between s and e, and keep the second colour after e. The blend gets wider
 * as ratio grows; for example, 0.5 gives s 0.4 and e 0.7. If ratio is 0 or below, s and e are both
 * 0, so the whole bar has the second colour.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

 public class ShadeShaderFactory extends ShapeDrawable.ShaderFactory {

	final ShadeView shadeView;
	final float ratio;

	ShadeShaderFactory(ShadeView shadeView, float ratio) {
		this.shadeView = shadeView;
		this.ratio = ratio;
	}

	@Override
	public Shader resize(int width, int height) {

		// The ranges do not overlap and each has an open lower bound, so ratio 0.1 falls in the
		// first range and gets a 0.05 blend.
		float s = 0, e = 0;
		if (0 < ratio && ratio<= 0.1) {

			s = ratio;
			e = ratio + 0.05f;

		} else if (0.1 < ratio && ratio<= 0.2) {
			s = ratio;
			e = ratio + 0.1f;

		} else if (0.2 < ratio && ratio<= 0.3) {
			s = ratio;
			e = ratio + 0.2f;

		} else if (0.3 < ratio && ratio<= 0.8) {
			s = ratio - 0.1f;
			e = ratio + 0.2f;
		}
		else if (0.8 < ratio) {
			s = ratio;
			e = ratio + 0.1f;
		}
		float[] f = { 0, s, e, 1 };
		LinearGradient shader = new LinearGradient(0, height / 2, width,
				height / 2, new int[] { 0xFF2F94D8, 0xFF2F94D8, 0xFFFC5051,
						0xFFFC5051 }, f, Shader.TileMode.MIRROR);
		return shader;
	}

	/** For a bar that is not a report ShadeView (course/view/ShadeView); the view is not read. */
	public ShadeShaderFactory(float ratio) {
		// The view field is not read by resize, so null does not matter here.
		this(null, ratio);
	}
}
