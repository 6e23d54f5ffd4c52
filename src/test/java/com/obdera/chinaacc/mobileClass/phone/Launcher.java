package com.obdera.chinaacc.mobileClass.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way Android does (the application from the manifest, then the MAIN/LAUNCHER activity)
 * and follows the screens it opens, printing each screen's class and the texts it shows. Not a test of a
 * job: run it with the README's start command.
 */
public class Launcher extends AppTestBase {

	@Test
	public void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 0; screen < 4 && intent != null; screen++) {
			Intent next = show(intent);
			if (next == null) {
				break;
			}
			intent = next;
		}
	}

	/** Shows one screen; returns the intent of the screen it opens, if any. */
	private Intent show(Intent intent) {
		System.out.println("==> " + intent.getComponent().getClassName());
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			System.out.println("    (screen class not in the build)");
			return null;
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		Activity activity = controller.get();
		Intent[] started = new Intent[1];
		try {
			waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 8000);
		} catch (AssertionError timeout) {
			// the screen waits for the user
		}
		printTexts(activity.getWindow().getDecorView(), "    ");
		if (started[0] == null) {
			started[0] = pressOnwards(activity);
		}
		return started[0];
	}

	/** A guide-like pager: turns its pages to the last one and presses the button found there. */
	private Intent pressOnwards(Activity activity) {
		List<View> all = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), all);
		for (View v : all) {
			if (v instanceof ViewPager) {
				ViewPager pager = (ViewPager) v;
				for (int i = 1; i < pager.getAdapter().getCount(); i++) {
					pager.setCurrentItem(i);
					shadowOf(android.os.Looper.getMainLooper()).idle();
					System.out.println("    [page " + (i + 1) + "]");
				}
				all.clear();
				collect(activity.getWindow().getDecorView(), all);
				break;
			}
		}
		for (View v : all) {
			if (v instanceof Button && v.isShown() && ((Button) v).getText().length() > 0 && v.hasOnClickListeners()) {
				System.out.println("    [press \"" + ((Button) v).getText() + "\"]");
				v.performClick();
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		return null;
	}

	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void printTexts(View root, String indent) {
		List<View> all = new ArrayList<>();
		collect(root, all);
		for (View v : all) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
				System.out.println(indent + ((TextView) v).getText());
			}
		}
	}
}
