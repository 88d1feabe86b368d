/*
 * The host launcher (stubs/): runs the app under Robolectric from a plain command line. It does
 * the device's part only: it builds the launcher activity, runs the main looper until the
 * background work settles, starts the activities and services the app asks for (returning
 * results, delivering onNewIntent for CLEAR_TOP/SINGLE_TOP), grants the manifest's permissions,
 * delivers push messages as GCM would, and reads commands line by line from standard input:
 *
 *   screen | tap ID [ROW] | type ID TEXT | pick ID ROW | tab TAG | pull ID |
 *   dialog positive|negative|neutral | back | push TEXT | notification | shot FILE.png | quit
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;



import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // so that "shot" draws what the screen shows
public class AppHost {

	/** An activity on the back stack, and who waits for its result. */
	static class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry caller;
		final int requestCode;
		final Intent intent;

		Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent intent) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
			this.intent = intent;
		}

		Activity activity() {
			return controller.get();
		}
	}

	final List<Entry> stack = new ArrayList<Entry>();
	/** Every intent the app started an activity with, in order. */
	final List<Intent> started = new ArrayList<Intent>();
	Context app;
	CharSequence lastToast;

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Backend.start();
		boot();
		System.out.println("[host] the app is running; type 'screen' to see it, 'quit' to leave");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			if (line.equals("quit"))
				break;
			try {
				act(line);
			} catch (Exception e) {
				System.out.println("[host] " + e);
				settle();
			}
		}
		Backend.stop();
	}

	/** Installs the app (granting its permissions) and starts its launcher activity. */
	public void boot() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Grants every permission the manifest requests at install. From Android 6.0, a device
		// leaves dangerous permissions ungranted until the user allows them at run time.
		shadowOf((android.app.Application) app).grantPermissions(info.requestedPermissions);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launch, null, -1);
		settle();
	}

	Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	// ------------------------------------------------------------ the device's part

	/** Runs the main looper (and its frames) until the app's work, AsyncTasks too, has quieted down. */
	void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = pending();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			busy |= deviceWork();
			CharSequence toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && toast != lastToast) {
				lastToast = toast;
				System.out.println("[toast] " + toast);
			}
			if (busy)
				quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 1500)
				return;
			Thread.sleep(20);
		}
	}

	/** True while the main looper has work due or an AsyncTask is running. */
	boolean pending() {
		return !shadowOf(Looper.getMainLooper()).isIdle()
				|| ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	/** Starts what the app asked for and closes finished activities; true if it did something. */
	boolean deviceWork() throws Exception {
		boolean did = false;
		Intent next;
		while ((next = shadowOf((android.app.Application) app).getNextStartedActivity()) != null) {
			Entry caller = top();
			int requestCode = -1;
			if (caller != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(caller.activity()).getNextStartedActivityForResult();
				if (forResult != null && forResult.intent.filterEquals(next))
					requestCode = forResult.requestCode;
			}
			launch(next, caller, requestCode);
			did = true;
		}
		Intent service;
		while ((service = shadowOf((android.app.Application) app).getNextStartedService()) != null) {
			startService(service);
			did = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			if (entry.activity().isFinishing()) {
				finish(entry);
				did = true;
			}
		}
		return did;
	}

	@SuppressWarnings("unchecked")
	void launch(Intent intent, Entry caller, int requestCode) throws Exception {
		started.add(intent);
		ComponentName component = intent.getComponent();
		// An intent without an explicit component is never started here, even when an activity of
		// this app would match it. Android resolves such implicit intents against the intent
		// filters of the installed apps.
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			System.out.println("[device] hands to another app: " + intent);
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
		ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
		int existing = -1;
		for (int i = 0; i < stack.size(); i++)
			if (stack.get(i).activity().getClass().equals(cls))
				existing = i;
		// With CLEAR_TOP but no single-top mode, the existing instance stays and a new one is
		// started above it. Android would finish that instance as well and create the new one in
		// its place.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing >= 0)
			while (stack.size() - 1 > existing)
				finish(top());
		Entry top = top();
		if (singleTop && top != null && top.activity().getClass().equals(cls)) {
			System.out.println("[device] new intent for " + cls.getSimpleName());
			top.controller.pause().newIntent(intent).resume();
			return;
		}
		if (top != null)
			top.controller.pause().stop();
		System.out.println("[device] starts " + cls.getSimpleName());
		stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode, intent));
	}

	void finish(Entry entry) {
		boolean wasTop = entry == top();
		stack.remove(entry);
		entry.controller.pause().stop().destroy();
		System.out.println("[device] closes " + entry.activity().getClass().getSimpleName());
		if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
			ShadowActivity shadow = shadowOf(entry.activity());
			shadowOf(entry.caller.activity()).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (wasTop && top() != null)
			top().controller.start().resume();
	}

	@SuppressWarnings("unchecked")
	void startService(Intent intent) throws Exception {
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	// ------------------------------------------------------------ commands

	/** Lets what arrived while waiting for input settle, runs one input line, then lets the app settle. */
	public void act(String line) throws Exception {
		if (pending())
			settle();
		command(line);
		settle();
	}

	void command(String line) throws Exception {
		String[] words = line.split("\\s+", 3);
		String verb = words[0];
		Dialog dialog = openDialog();
		if (verb.equals("screen"))
			screen();
		else if (verb.equals("tap"))
			tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : -1);
		else if (verb.equals("type"))
			((EditText) view(words[1], 0)).setText(words.length > 2 ? words[2] : "");
		else if (verb.equals("pick"))
			((Spinner) view(words[1], 0)).setSelection(Integer.parseInt(words[2]));
		else if (verb.equals("tab"))
			((TabHost) top().activity().findViewById(android.R.id.tabhost)).setCurrentTabByTag(words[1]);
		else if (verb.equals("pull"))
			pull(view(words[1], 0));
		else if (verb.equals("dialog")) {
			int which = words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
					: words[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
			((AlertDialog) dialog).getButton(which).performClick();
		} else if (verb.equals("back")) {
			if (dialog != null)
				dialog.dismiss();
			else
				top().activity().onBackPressed();
		} else if (verb.equals("push"))
			startService(new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(app,
					app.getPackageName() + ".GCMIntentService").putExtra("message", line.substring(5)));
		else if (verb.equals("notification"))
			openNotification();
		else if (verb.equals("shot"))
			shot(words[1]);
		else
			System.out.println("[host] unknown command: " + verb);
	}

	/** The newest dialog still showing, unless it belongs to an activity other than the top one. */
	Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity))
			owner = ((ContextWrapper) owner).getBaseContext();
		return !(owner instanceof Activity) || top() != null && owner == top().activity() ? dialog : null;
	}

	/** The index-th visible view with this id name, in the open dialog first, then the activity. */
	View view(String idName, int index) {
		List<View> found = new ArrayList<View>();
		Dialog dialog = openDialog();
		if (dialog != null)
			collect(dialog.getWindow().getDecorView(), idName, found);
		collect(top().activity().getWindow().getDecorView(), idName, found);
		if (found.size() <= index)
			throw new IllegalArgumentException("no view " + idName + (index > 0 ? " #" + index : ""));
		return found.get(index);
	}

	void collect(View v, String idName, List<View> found) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (idName.equals(idName(v)))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), idName, found);
	}

	String idName(View v) {
		if (v.getId() == View.NO_ID)
			return null;
		if (v.getId() == R.id.myTabContent)
			return "myTabContent";
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	void tap(String idName, int row) {
		View target = view(idName, 0);
		if (target instanceof AdapterView && row >= 0) {
			AdapterView<?> list = (AdapterView<?>) target;
			int position = row + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
			list.setSelection(position);
			settleQuietly();
			View child = list.getChildAt(position - list.getFirstVisiblePosition());
			if (child == null)
				child = list.getAdapter().getView(position, null, list);
			list.performItemClick(child, position, list.getAdapter().getItemId(position));
		} else if (row >= 0)
			view(idName, row).performClick();
		else
			target.performClick();
	}

	void settleQuietly() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** A pull-down gesture: touch at the list's top, drag down, let go. */
	void pull(View list) {
		long t = SystemClock.uptimeMillis();
		float x = Math.max(1, list.getWidth() / 2f);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int y = 50; y <= 400; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, 400, 0));
	}

	void openNotification() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(manager).getAllNotifications();
		if (all.isEmpty()) {
			System.out.println("[device] no notification");
			return;
		}
		Notification n = all.get(all.size() - 1);
		manager.cancelAll();
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		System.out.println("[device] opens the notification");
		// The content intent is always started as an activity with no caller, whatever kind of
		// PendingIntent it was. Android sends a PendingIntent as the kind it was made for:
		// activity, service or broadcast.
		launch(intent, null, -1);
	}

	void shot(String file) throws Exception {
		Dialog dialog = openDialog();
		View root = (dialog != null ? dialog.getWindow() : top().activity().getWindow()).getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[host] wrote " + file);
	}

	void screen() {
		Entry top = top();
		System.out.println("activity: " + (top == null ? "none" : top.activity().getClass().getSimpleName()));
		if (top != null)
			print(top.activity().getWindow().getDecorView(), "  ");
		Dialog dialog = openDialog();
		if (dialog != null) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null)
			System.out.println("last toast: " + toast);
	}

	void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = idName(v);
		String text = null;
		if (v instanceof EditText)
			text = "[" + ((EditText) v).getText() + "]" + (((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null ? " hint: " + ((EditText) v).getHint() : "");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			text = "\"" + ((TextView) v).getText() + "\"" + (v.isEnabled() ? "" : " (disabled)");
		else if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null)
			text = "<" + ((Spinner) v).getSelectedItem() + ">";
		else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
			text = "(image)";
		boolean isList = v instanceof AbsListView;
		if (id != null || text != null || isList)
			System.out.println(indent + (id != null ? id + " " : "") + (text != null ? text : "")
					+ (isList ? "(list, " + ((AdapterView<?>) v).getCount() + " items)" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + (isList ? "  - " : id != null ? "  " : ""));
	}
}
