/*
 * Runs the main reading screen: a ViewPager of page images whose items run in reverse of the page
 * numbers (item p shows page 604 - p), with the current ayah highlighted, a bottom popup of
 * bookmark, index, share, brightness and audio controls, and a side drawer of language and theme
 * options. Position, pause ayah and bookmark live in settings read and written through Utility,
 * and the shared runnable redraws the highlight from them after a delay. Audio runs in MyService,
 * bound through a Messenger pair: the service sends page moves and ayah selections to
 * IncomingHandler, which turns the pager and then posts the runnable. The database is closed on
 * exit only when no service is bound or running.
 */
package app.quran.offline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.quran.offline.Permission.PermissionUtils;
import app.quran.offline.Utility.NetworkConnection;
import app.quran.offline.Utility.NotificationScheduler;
import app.quran.offline.Utility.Utility;
import app.quran.offline.adapter.ExpandableListAdapter;
import app.quran.offline.adapter.ViewPagerAdapter;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.service.MyService;
import app.quran.offline.service.MyServiceUnlockScreen;
import app.quran.offline.varaibles.AyahPixelLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Parentctivity {


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!Utility.mServiceBound) {
			try {
				if (databaseHandler != null)
					databaseHandler.close();
				databaseHandler = null;
			} catch (Exception e) {
			}
		}
		// a connection still held is let go, so a recreated screen binds afresh
		if (Utility.mServiceBound) {
			try {
				unbindService(mServiceConnection);
			} catch (Exception e) {
			}
		}

		// Cleared even if unbinding threw, so the next onCreate decides afresh through
		// CheckIfServiceIsRunning.
		Utility.mServiceBound = false;
	}

	/**
	 * Ratios of screen pixels to the reference page size, filled by checkScale.
	 */
	double densityw;
	double densityh;
	double scale;

	/**
	 * Vertical factor from stored pixel coordinates to screen pixels; checkScale recomputes it
	 * before each draw.
	 */
	public double getScaleh() {
		return scaleh;
	}

	public void setScaleh(double scaleh) {
		this.scaleh = scaleh;
	}

	public double getScalew() {
		return scalew;
	}

	public void setScalew(double scalew) {
		this.scalew = scalew;
	}

	double scaleh;
	double scalew;
	boolean MenuShowing;

	public void setMenuShowing(boolean mMenuShowing) {
		this.MenuShowing = mMenuShowing;
	}

	/**
	 * dark is inherited; refershMainActivity compares it with the "readtype" setting to decide
	 * whether the page must be repainted.
	 */
	public boolean getDark() {
		return dark;
	}

	public void setDark(boolean dark) {
		this.dark = dark;
	}

	SeekBar seekBar;
	ContentResolver cResolver;
	Window window;
	ViewPagerAdapter adapter;
	GridView simpleGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		((QuranApplication) getApplication()).refreshLocale(this, false);
		// The locale is refreshed before super.onCreate and before the layout is inflated, so
		// resources load in the chosen language.
		super.onCreate(savedInstanceState);

		// This static reference is cleared again in onBackPressed.
		Utility.mainActivity = this;
		try {
			// A handler kept from an earlier instance is reused rather than reopened.
			if (databaseHandler == null)
				databaseHandler = new DatabaseHandler(this);
			// open database

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// A true "status" setting keeps the status bar; false makes the window fullscreen.
			// checkScale subtracts the status bar height on the same setting.
			if (Utility.ReadUserSettingsBoolean("status"))
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} catch (Exception e) {
		}
		setContentView(R.layout.activity_main);
		permissionUtils = new PermissionUtils(this);



		// Adds to the inherited permissions list, which check_permission then requests under
		// request code 1.
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
		permissions.add(Manifest.permission.INTERNET);
		permissions.add(Manifest.permission.VIBRATE);
		permissions.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
		permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
		permissions.add(Manifest.permission.WAKE_LOCK);
		String lang = Utility.ReadUserSettingAsString("lang");
		setCurrentLanguage(lang);

		permissionUtils.check_permission(permissions, "Explain here why the app needs permissions", 1);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(adapter);
		// Keeps two pages on each side alive, so nearby page views already exist when
		// getActiveView is called after a swipe.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Saves the item and loads the ayah rectangles of its page: item 0 is page 604 and
			// item 603 is page 1. The highlight is then redrawn for the new page.
			@Override
			public void onPageSelected(int position) {
				Utility.writeSettings("position", position);
				listOfAyah = databaseHandler.getAyahPixelByPage((604 - (position)));
				initLocation(position);
			}
		});

		int position = 0;
		try {
			// -1 means nothing was saved and falls back to item 603. moveAtuo takes a page number,
			// so 604 - 603 = page 1 goes back to item 603.
			position = Utility.ReadUserSettings("position");
			if (position == -1) {
				position = 603;
			}
			moveAtuo(604 - position);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The first highlight is delayed by 500 ms; the draw methods do nothing while
		// getActiveView returns null.
		handler = new Handler();
		handler.postDelayed(runnable, 500);
		// Rebinds to a player that kept running after an earlier screen closed; the lock-screen
		// service starts only when "showAyah" is set.
		CheckIfServiceIsRunning();
		if (Utility.ReadUserSettingsBoolean("showAyah"))
			CheckIfUnlockScreenServiceIsRunning();

		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		prepareListData();

		drawer = (DrawerLayout) findViewById(R.id.main_layout);

		drawer.setDrawerListener(mDrawerListener);

		// Static drawables shared by createSoundLayout and stopSoundLayout for the play/pause
		// icon.
		drawablestart = ContextCompat.getDrawable(getApplicationContext(), R.drawable.start);
		drawablepause = ContextCompat.getDrawable(getApplicationContext(), R.drawable.pause);
		try {
			Utility.getActionBarSize();

		} catch (Exception e) {
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Opened from a scheduled notification, the extra selects a pager item that is written to
		// "mark"; Go then jumps there and resets the mark.
		switch (getIntent().getIntExtra("REQUEST_CODE", 0)) {
			case NotificationScheduler.DAILY_AlBaqarah_CODE:
				Utility.writeSettings("mark", 602);
				Go();
				break;
			case NotificationScheduler.DAILY_AlKahf_CODE:
				Utility.writeSettings("mark", 311);
				Go();
				break;
			case NotificationScheduler.DAILY_AlMulk_CODE:
				Utility.writeSettings("mark", 42);
				Go();
				break;
		}
		// Built after prepareListData, which fills the header list and child map this adapter
		// shows.
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
		expListView.setAdapter(listAdapter);
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Remembers the open group so that expanding another collapses it, leaving at most one
			// group open.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup) {
					expListView.collapseGroup(previousGroup);
				}
				previousGroup = groupPosition;
			}

		});
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Group 0 holds the languages: child 0 stores "en" and child 1 stores "ar". The
				// refresh recreates the screen when the language changed.
				if (groupPosition == 0) {
					switch (childPosition) {
						case 0:
							Utility.writeSettingAsString("lang", "en");
							break;
						case 1:
							Utility.writeSettingAsString("lang", "ar");
							break;
					}
					refershMainActivity();
				}
				// Group 1 holds the theme: child 0 stores false and child 1 stores true in
				// "readtype". The refresh repaints the page when it differs from dark.
				if (groupPosition == 1) {
					switch (childPosition) {
						case 0:// dark off
							Utility.writeSettingBoolean("readtype", false);
							break;
						case 1:// dark on
							Utility.writeSettingBoolean("readtype", true);
							break;
					}
					refershMainActivity();
				}
				// The drawer stays open only for the child whose id equals this constant.
				if (id != 2131296617L)
					drawer.closeDrawer(expListView);
				// Returning true marks the click as handled.
				return true;
			}

		});

	}

	/**
	 * Schedules the shared runnable after six seconds. Only the handler reference is replaced, so
	 * runnables posted earlier still run.
	 */
	public void initLocation() {
		handler = new Handler();
		handler.postDelayed(runnable, 6000);

	}

	List<? extends Object> ayahno;
	int pagepaus;
	int surapaus;
	int ayahpaus;

	/**
	 * The saved pause page is a page number, turned into a pager item by 604 - page (page 1
	 * becomes 603). On that item with a saved sura and ayah, that ayah is highlighted; otherwise
	 * the page's first ayah is.
	 */
	public void initLocation(int position) {
		ayahpaus = -1;
		surapaus = -1;
		pagepaus = -1;
		pagepaus = 604 - Utility.ReadUserSettings("pagepaus");
		if (position == pagepaus) {
			surapaus = Utility.ReadUserSettings("surapaus");
			ayahpaus = Utility.ReadUserSettings("ayahpaus");
			if (surapaus == -1 || ayahpaus == -1)
				drawPage(position);
			else
				draw(surapaus, ayahpaus);
		} else {
			drawPage(position);
		}
	}

	/**
	 * Highlights the first ayah of the page at this pager item. Scales are recomputed each time
	 * because orientation and status-bar visibility can change between draws.
	 */
	public void drawPage(int position) {

		currentview = getActiveView(viewPager);
		if (currentview == null)
			return;
		img = (MyImageView) currentview.findViewById(R.id.imageView);
		ayahno = null;
		ayahno = databaseHandler.getFirstayahnoByByPage((604 - position));
		checkScale();
		img.setScaleh(getScaleh());
		img.setScalew(getScalew());

		// An empty result leaves the image's previous rectangles in place, but it is still
		// redrawn.
		if (ayahno != null && ayahno.size() > 0)
			img.setRrc1((List) ayahno);
		img.setDraw(true);
		img.invalidate();
	}

	/**
	 * Highlights every rectangle stored for one sura and ayah; returns early when no page view is
	 * active.
	 */
	public void draw(int surapaus, int ayahpaus) {
		currentview = getActiveView(viewPager);
		if (currentview == null)
			return;
		img = (MyImageView) currentview.findViewById(R.id.imageView);
		ayahno = null;
		ayahno = databaseHandler.getAyahPixelBySora(surapaus, ayahpaus);
		checkScale();

		img.setScaleh(getScaleh());
		img.setScalew(getScalew());

		if (ayahno != null && ayahno.size() > 0)
			img.setRrc1((List) ayahno);
		img.setDraw(true);
		img.invalidate();
	}


	/**
	 * Maps a touch on the page to an ayah. y is converted through scaleh into stored pixel units;
	 * the first ayah in list order whose mintop..maxtop range holds y, ends included, becomes the
	 * new pause location and is highlighted. If no range holds y, nothing changes.
	 */
	public void drawByXY(int x, int y) {
		currentview = getActiveView(viewPager);
		if (currentview == null)
			return;
		img = (MyImageView) currentview.findViewById(R.id.imageView);
		checkScale();

		img.setScaleh(getScaleh());
		img.setScalew(getScalew());

		y = Utility.convetFloat2Int2(y, this.getScaleh());
		listOfAyahiterator = null;
		// listOfAyah is filled in onPageSelected, which does not run when the pager starts on
		// position 0, so the page's ayahs are loaded here then.
		if (listOfAyah == null)
			listOfAyah = databaseHandler.getAyahPixelByPage(604 - viewPager.getCurrentItem());
		listOfAyahiterator = listOfAyah.iterator();
		while (listOfAyahiterator.hasNext()) {
			AyahPixelLocation location = listOfAyahiterator.next();
			if (y < location.getMintop() || y > location.getMaxtop()) {
				continue;

			} else {
				// Saved so initLocation can restore this highlight after a page change or a
				// restart.
				Utility.writeSettings("pagepaus", location.getPage());
				Utility.writeSettings("surapaus", location.getSora());
				Utility.writeSettings("ayahpaus", location.getAyah());
				ayahno = databaseHandler.getAyahPixelBySora(location.getSora(), location.getAyah());
				if (ayahno != null && ayahno.size() > 0) {
					img.setDrawPointer(false);
					img.setRrc1((List) ayahno);
				}
				img.setDraw(true);
				img.invalidate();
				break;

			}
		}

	}

	float sourceWidth;
	int width;
	int height;
	String[] label;
	float sourceHeight;
	DisplayMetrics metrics;
	Button more, mark, index, screen, share;
	LinearLayout medialayout;
	private Button start;
	ProgressBar progressBar2;
	Spinner listofreads;

	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	ExpandableListView expListView;


	/**
	 * Builds the drawer data: seven headers from labelbutton entries 0 to 6, so that array needs
	 * at least seven items. Group 0 lists the languages, and each other group shares one
	 * single-item placeholder list.
	 */
	private void prepareListData() {
		repeat = null;
		langlist = null;
		label = null;
		listDataHeader = null;
		listDataChild = null;
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		label = this.getResources().getStringArray(R.array.labelbutton);
		listDataHeader.add(label[0]);

		listDataHeader.add(label[1]);
		listDataHeader.add(label[2]);
		listDataHeader.add(label[3]);
		listDataHeader.add(label[4]);
		listDataHeader.add(label[5]);
		listDataHeader.add(label[6]);

		langlist = Arrays.asList(this.getResources().getStringArray(R.array.langlist));
		repeat = new ArrayList<String>();
		repeat.add("elem1");

		// The map is keyed by header text, so two equal labels would share one entry, the later
		// put winning.
		listDataChild.put(listDataHeader.get(0), langlist); // Header, Child data
		listDataChild.put(listDataHeader.get(1), repeat);
		listDataChild.put(listDataHeader.get(2), repeat);
		listDataChild.put(listDataHeader.get(3), repeat);
		listDataChild.put(listDataHeader.get(4), repeat);
		listDataChild.put(listDataHeader.get(5), repeat);
		listDataChild.put(listDataHeader.get(6), repeat);

	}

	DrawerLayout drawer;
	View promptsView;
	View currentview = null;
	Dialog dialog;
	static Drawable drawablestart;
	static Drawable drawablepause;
	/**
	 * Opening the drawer cancels the popup or brightness dialog held in dialog.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerClosed(View drawerView) {

		}

		@Override
		public void onDrawerOpened(View drawerView) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		}

		@Override
		public void onDrawerStateChanged(int newState) {

		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}
	};


	/**
	 * Sent as replyTo with WELCOME and SHOW_NOTE, so the service can send its messages back to
	 * IncomingHandler.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	/**
	 * Ayah rectangles of the current page, from onPageSelected or loaded lazily in drawByXY.
	 */
	List<AyahPixelLocation> listOfAyah = null;
	Iterator<AyahPixelLocation> listOfAyahiterator = null;
	MyImageView img = null;
	Handler handler;

	/**
	 * Shared redraw task: reads the saved item (-1 falls back to 603) and redraws the highlight.
	 * Any exception only drops that redraw.
	 */
	public Runnable runnable = new Runnable() {
		public void run() {
			try {
				int position = Utility.ReadUserSettings("position");
				if (position == -1) {
					position = 603;
				}
				initLocation(position);
			} catch (Exception e) {
			}
		}
	};

	Messenger mServiceMessenger = null;

	/**
	 * Scrolls the active page's container to locy; a missing view or container is ignored.
	 */
	public void scroll(int locy) {
		try {
			currentview = getActiveView(viewPager);
			ScrollView sv = ((ScrollView) currentview.findViewById(R.id.container));
			sv.scrollTo(0, locy);
		} catch (Exception e) {
		}

	}

	// pager items run in reverse order of the page numbers
	public void moveAtuo(final int position) {
		// Posted to the UI thread, so service replies and other threads can call it. Page 1 maps
		// to item 603, which is also the value saved as "position".
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				viewPager.setCurrentItem(604 - position);
				Utility.writeSettings("position", 604 - position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Handles replies from MyService: MOVE_NEXT_PAGE moves to a page, SELECT_AYAH moves to a page
	 * and saves the pause ayah, and CLOSE_SERVICE stops playback.
	 */
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				// "position" carries a page number for moveAtuo; the redraw waits one second so
				// the new page view exists.
				case MyService.MOVE_NEXT_PAGE:
					int position = 0;
					try {
						Bundle b = msg.getData();
						position = b.getInt("position");
						moveAtuo(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler = new Handler();
					handler.postDelayed(runnable, 1000);
					break;

				// All three keys must be present, because each value is cast to Integer and
				// unboxed.
				case MyService.SELECT_AYAH:
					Bundle b = msg.getData();
					int pagepaus = (Integer) b.get("pagepaus");
					int surapaus = (Integer) b.get("surapaus");
					int ayahpaus = (Integer) b.get("ayahpaus");
					Utility.ReadUserSettings("pagepaus");
					// Stored as a page number, which initLocation turns back into a pager item.
					Utility.writeSettings("pagepaus", pagepaus);
					moveAtuo(pagepaus);
					// The sura and ayah are written only when they differ from the saved ones.
					if (surapaus != Utility.ReadUserSettings("surapaus") || ayahpaus != Utility.ReadUserSettings("ayahpaus")) {
						Utility.writeSettings("surapaus", surapaus);
						Utility.writeSettings("ayahpaus", ayahpaus);
					}
					handler = new Handler();
					handler.postDelayed(runnable, 1000);

					break;
				// cancelThread unbinds, stops the service and resets the play button on the UI
				// thread.
				case MyService.CLOSE_SERVICE:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cancelThread();

						}
					});

					break;

				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * On connect the binder is wrapped in a Messenger and WELCOME is sent with this activity's
	 * messenger, so the service learns where to reply. On disconnect both the flag and the
	 * messenger are cleared.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Utility.mServiceBound = false;
			mServiceMessenger = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mServiceMessenger = new Messenger(service);
			Utility.mServiceBound = true;
			try {
				Message msg = Message.obtain(null, MyService.WELCOME);
				msg.replyTo = mMessenger;
				mServiceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	ExpandableListAdapter listAdapter;

	@Override
	public void onBackPressed() {
		// When the drawer is open, back only closes it.
		if (drawer.isDrawerOpen(expListView)) {
			drawer.closeDrawer(expListView);
			return;
		} else {
			// data is the inherited share intent; it is dropped before leaving.
			data = null;
		}
		// The static references are cleared so Utility and the service no longer reach this
		// activity.
		Utility.mainActivity = null;
		MyService.activityMessenger = null;
		// After unbinding, SHOW_NOTE is sent to the service through the messenger still held, with
		// replyTo set; any failure is only logged.
		if (Utility.mServiceBound) {
			try {
				unbindService(mServiceConnection);


				Message msg = Message.obtain(null, MyService.SHOW_NOTE);
				msg.replyTo = mMessenger;
				mServiceMessenger.send(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With the player still running the database is left open; otherwise it is closed.
		if (!Utility.isServiceRunning(this, MyService.class)) {
			try {
				if (databaseHandler != null)
					databaseHandler.close();
				databaseHandler = null;
			} catch (Exception e) {
			}
		}
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key moves the whole task to the background before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
		super.onActivityResult(requestCode, resultCode, data1);

		// The index screen returns a page number in "position"; -1 or less means nothing was
		// chosen. The pager moves, and the highlight is redrawn after a second.
		if (requestCode == Utility.SORA_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				int position = data1.getIntExtra("position", -1);
				if (position > -1) {
					moveAtuo(position);
					handler = new Handler();
					handler.postDelayed(runnable, 1000);
				}
			}
		}
		// Fullscreen is re-applied from "status" whatever the result, since the other screen may
		// have changed it.
		if (requestCode == Utility.TRANS_REQUEST) {
			setMenuShowing(false);
			if (Utility.ReadUserSettingsBoolean("status"))
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (resultCode == Activity.RESULT_OK) {
				int action = data1.getIntExtra("Button_id", 0);
				// Button_id picks the follow-up: 7 recreates if the language setting changed, 6
				// jumps to the saved mark if it is 0 or more, 100 does nothing, and any other
				// value refreshes the screen.
				switch (action) {
					case 7:
						String lang = Utility.ReadUserSettingAsString("lang");
						if (!getCurrentLanguage().equals(lang)) {
							setCurrentLanguage(lang);
							((QuranApplication) getApplication()).refreshLocale(this, false);
							recreate();
						}
						break;
					case 6:
						try {
							int mark = Utility.ReadUserSettings("mark");
							if (mark >= 0)
								viewPager.setCurrentItem(mark);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case 100:
						break;
					default:
						refershMainActivity();
						break;
				}

			}
		}
	}

	/**
	 * "mark" holds a pager item, not a page number. A negative mark is skipped, and 0 is written
	 * back after the jump.
	 */
	public void Go() {
		try {
			int mark = Utility.ReadUserSettings("mark");
			if (mark >= 0)
				viewPager.setCurrentItem(mark);
			Utility.writeSettings("mark", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the marker stored for this pager item. If it was the saved mark, the mark becomes
	 * -1, which Go and the return handler skip, and the screen refreshes.
	 */
	public void removeNote(int possition) {
		if (databaseHandler != null) {
			databaseHandler.deleteOneMaker(possition);
			if (possition == Utility.ReadUserSettings("mark")) {
				Utility.writeSettings("mark", -1);
				refershMainActivity();

			}
		} else {
			showMessage(getString(R.string.nonote));
		}
	}

	/**
	 * Repaints the active page when "readtype" differs from dark and recreates the activity when
	 * the language changed. A redraw of the highlight is scheduled one second later.
	 */
	public void refershMainActivity() {
		boolean value = Utility.ReadUserSettingsBoolean("readtype");
		currentview = getActiveView(viewPager);
		img = (MyImageView) currentview.findViewById(R.id.imageView);
		if (value != getDark()) {
			img.setDark(value);
			img.setDraw(true);
			img.invalidate();
			currentview.invalidate();
		}
		String lang = Utility.ReadUserSettingAsString("lang");
		if (!getCurrentLanguage().equals(lang)) {
			setCurrentLanguage(lang);
			((QuranApplication) getApplication()).refreshLocale(this, false);
			recreate();
		}
		img = null;
		handler = new Handler();
		handler.postDelayed(runnable, 1000);

	}

	/**
	 * Copies the page bitmap onto a white ARGB_8888 canvas so transparent pixels come out white.
	 * It is saved as share.png in the app files directory, replacing the previous one, and shared
	 * through the FileProvider authority with read permission granted. PNG is lossless, so the
	 * quality value has no effect.
	 */
	private void shareIntent() {
		FileOutputStream fos;
		try {
			currentview = getActiveView(viewPager);
			img = (MyImageView) currentview.findViewById(R.id.imageView);
			bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
			Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(newBitmap);
			c.drawColor(Color.WHITE);
			c.drawBitmap(bitmap, 0, 0, null);
			File mypath = new File(this.getFilesDir(), "share.png");
			fos = new FileOutputStream(mypath);
			newBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			Uri image = FileProvider.getUriForFile(this, "app.quran.offline", mypath);
			data = new Intent();
			data.setAction(Intent.ACTION_SEND);
			data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share) + " " + getString(R.string.app_name));
			data.putExtra(Intent.EXTRA_TEXT, getString(R.string.link) + "\nhttps://play.google.com/store/apps/details?id=app.quran.offline\n");
			data.setType("image/*");
			data.putExtra(Intent.EXTRA_STREAM, image);
			data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(data, getString(R.string.app_name)));
			img = null;
			data = null;
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recreating rebuilds the layout, and the next draw recomputes the scales for the new
		// orientation.
		recreate();
	}

	public void addMakert() {
		// A result above 0 means this item already has a marker, and the user is asked before it
		// is replaced; 0 or less goes straight to a new note.
		int old_position = databaseHandler.checkifmarker(viewPager.getCurrentItem());
		if (old_position > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.notewarn)).setCancelable(false)
					.setPositiveButton(getResources().getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int id) {
									showNoteMakert(true);
								}
							})
					.setNegativeButton(getResources().getString(android.R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int id) {
									dialog.dismiss();
								}
							});

			builder.create().show();
		} else {
			showNoteMakert(false);
		}
	}

	/**
	 * Asks for an optional note of at most 100 characters. Both buttons add a marker for the
	 * current item, OK with the typed text and Cancel with null text. When deleteold is set, the
	 * old marker is deleted first. Only OK saves the item as "mark".
	 */
	public void showNoteMakert(final boolean deleteold) {
		LayoutInflater li = LayoutInflater.from(this);
		View dview = li.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppThemeSearch);

		alertDialogBuilder.setView(dview);
		final EditText userInput = (EditText) dview
				.findViewById(R.id.editTextDialogUserInput);
		userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									Utility.writeSettings("mark", viewPager.getCurrentItem());
									if (deleteold)
										databaseHandler.deleteOneMaker(viewPager.getCurrentItem());
									databaseHandler.addmaker(viewPager.getCurrentItem(),
											userInput.getText().toString());
									showMessage(getString(R.string.noteadd));
									// Refreshes the marker count badge in the popup.
									showNoteification();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						})
				.setNegativeButton(getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (deleteold)
									databaseHandler.deleteOneMaker(viewPager.getCurrentItem());
								databaseHandler.addmaker(viewPager.getCurrentItem(), null);
								dialog.cancel();
								showMessage(getString(R.string.noteadd));
								showNoteification();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Reads the platform dimension for the status bar height; 0 when the resource is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Portrait uses a 456 x 672 reference: on a 1080 x 2340 screen without a status bar, scalew =
	 * 1080 / 456 ≈ 2.37 and scaleh = 2340 / 672 ≈ 3.48. Landscape divides the short side by 672
	 * and the long side by 456 and uses the larger ratio for both: 1080 / 672 ≈ 1.61 and 2340 /
	 * 456 ≈ 5.13, so both become 5.13.
	 */
	public void checkScale(){
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sourceHeight = metrics.heightPixels;
		if (Utility.ReadUserSettingsBoolean("status"))
			sourceHeight -= getStatusBarHeight();
		sourceWidth = metrics.widthPixels;
		if (getConfigurationScreen() == Configuration.ORIENTATION_PORTRAIT) {
			width = 456;
			height = 672;
			densityw = sourceWidth / width;
			densityh = sourceHeight / height;
			setScaleh(densityh);
			setScalew(densityw);
		} else {
			width = 672;
			height = 456;
			densityw = sourceHeight / width;
			densityh = sourceWidth / height;
			setScalew(Math.max(densityw, densityh));
			setScaleh(Math.max(densityw, densityh));
		}

		scale = Math.max(densityw, densityh);
		metrics = null;
	}
	/**
	 * Acts only while bound. The service is unbound, stopped with the STOP action and the play
	 * button reset; a running but unbound service is left alone.
	 */
	public void cancelThread() {
		if (Utility.mServiceBound) {
			unbindService(mServiceConnection);
			Utility.mServiceBound = false;
			Intent i = new Intent(MainActivity.this, MyService.class);
			stopService(i.setAction("app.quran.offline.action.STOP"));
			stopSoundLayout();
		}
	}

	/**
	 * Started before binding, so the service keeps running after unbinding, as a started Android
	 * service does until it is stopped.
	 */
	public void playMed() {
		boolean isPlay = Utility.isServiceRunning(getApplicationContext(), MyService.class);
		if (!isPlay) {
			Intent intent = new Intent(MainActivity.this, MyService.class);
			intent.setAction("app.quran.offline.action.PLAY");
			startService(intent);

			bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * Binds only to a player already running, so opening the screen alone does not start playback.
	 */
	private void CheckIfServiceIsRunning() {
		boolean isPlay = Utility.isServiceRunning(this, MyService.class);
		if (isPlay)
			bindService(new Intent(this, MyService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void CheckIfUnlockScreenServiceIsRunning() {
		boolean isPlay = Utility.isServiceRunning(this, MyServiceUnlockScreen.class);
		if (!isPlay)
			startService(new Intent(this, MyServiceUnlockScreen.class));
	}

	/**
	 * Does nothing while a dialog is showing. Otherwise builds a bottom-anchored dialog whose
	 * buttons follow the dark setting. dialog is shared with showLight, so the drawer listener
	 * cancels whichever was opened last.
	 */
	public void showPoupMessage() {
		if (dialog != null && dialog.isShowing()) {

		} else {

			LayoutInflater li = LayoutInflater.from(this);
			promptsView = li.inflate(R.layout.popup_message, null);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(promptsView);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			WindowManager.LayoutParams wlp = window.getAttributes();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// Once promptsView is null, showNoteification's lookup fails, and that failure
					// is swallowed.
					promptsView = null;
				}
			});
			wlp.gravity = Gravity.BOTTOM;
			// Clearing the dim flag keeps the page behind the popup at full brightness.
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			mark = (Button) promptsView.findViewById(R.id.mark);
			index = (Button) promptsView.findViewById(R.id.index);
			screen = (Button) promptsView.findViewById(R.id.screen);
			share = (Button) promptsView.findViewById(R.id.share);
			more = (Button) promptsView.findViewById(R.id.more);
			medialayout = (LinearLayout) promptsView.findViewById(R.id.mediaplayerline);

			if (dark) {
				more.setBackgroundResource(R.drawable.button_shapedark);
				mark.setBackgroundResource(R.drawable.button_shapedark);
				index.setBackgroundResource(R.drawable.button_shapedark);
				share.setBackgroundResource(R.drawable.button_shapedark);
				screen.setBackgroundResource(R.drawable.button_shapedark);
				medialayout.setBackgroundResource(R.drawable.button_shapedark);
			} else {
				more.setBackgroundResource(R.drawable.button_shape);
				mark.setBackgroundResource(R.drawable.button_shape);
				index.setBackgroundResource(R.drawable.button_shape);
				share.setBackgroundResource(R.drawable.button_shape);
				screen.setBackgroundResource(R.drawable.button_shape);
				medialayout.setBackgroundResource(R.drawable.button_shape);

			}
			more.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					drawer.openDrawer(Gravity.LEFT);
				}
			});
			screen.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showLight();
				}
			});
			mark.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addMakert();
				}
			});
			share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareIntent();
				}
			});
			index.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SearchTabActivity.class);
					// The result comes back to onActivityResult under SORA_REQUEST.
					startActivityForResult(intent, Utility.SORA_REQUEST);
				}
			});
			createSoundLayout(promptsView);
			showNoteification();
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.show();
		}

	}

	/**
	 * Shows the marker count as a badge, hidden at 0; tapping it opens the drawer and expands
	 * group 4. A missing popup view or database ends in the ignored exception.
	 */
	public void showNoteification() {
		try {

			TextView notifcation = (TextView) promptsView.findViewById(R.id.mark_notification_1);
			int size = databaseHandler.getListMark().size();
			if (size > 0) {
				notifcation.setVisibility(View.VISIBLE);
				notifcation.setText((size) + "");
				notifcation.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						drawer.openDrawer(Gravity.LEFT);
						expListView.expandGroup(4);
					}
				});

			} else {
				notifcation.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Brightness dialog for this window only: the seek bar runs 0 to 255 and starts at the system
	 * brightness when that can be read. Progress of 20 or less is held at 20, and the value is
	 * applied as a fraction when the thumb is released, so 128 gives about 0.50.
	 */
	public void showLight() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.daig_main);
		dialog.setCanceledOnTouchOutside(true);
		seekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		currentview = null;
		currentview = getActiveView(viewPager);
		if (currentview == null)
			return;
		img = (MyImageView) currentview.findViewById(R.id.imageView);
		seekBar.setProgress(brightness);
		cResolver = getContentResolver();
		window = getWindow();
		seekBar.setMax(255);
		seekBar.setKeyProgressIncrement(1);
		try {
			brightness = android.provider.Settings.System.getInt(cResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			seekBar.setProgress(brightness);
		} catch (Settings.SettingNotFoundException e) {
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				WindowManager.LayoutParams layoutpars = window.getAttributes();
				layoutpars.screenBrightness = brightness / (float) 255;
				window.setAttributes(layoutpars);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				if (progress <= 20)
					brightness = 20;
				else
					brightness = progress;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			// Cancelling drops the references held for the brightness dialog.
			public void onCancel(DialogInterface dialog) {
				window = null;
				cResolver = null;
				seekBar = null;

			}
		});
		dialog.show();
	}

	public void showabout() {

		Intent i = new Intent(MainActivity.this, about.class);
		startActivity(i);
	}

	/**
	 * Shares only the text message through a chooser, without the page image.
	 */
	public void ShareText() {
		data = new Intent(Intent.ACTION_SEND);
		data.setType("text/plain");
		data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share) + " " + getString(R.string.app_name));
		data.putExtra(Intent.EXTRA_TEXT, getString(R.string.link) + "\nhttps://play.google.com/store/apps/details?id=app.quran.offline\n");
		startActivity(Intent.createChooser(data, getString(R.string.app_name)));
	}

	/**
	 * Opens the app's store page in whatever app handles the address.
	 */
	public void showRateDialog() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.quran.offline")));
	}

	public void ShowApp1() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=quran&c=apps")));
	}

	/**
	 * Wires the audio controls in the popup. The play button needs a network connection: with no
	 * player running it starts and binds one and shows the pause icon with the progress bar,
	 * otherwise it stops playback. The spinner restores "Indexofread" and saves each new choice.
	 */
	public void createSoundLayout(View dialog) {

		start = (Button) dialog.findViewById(R.id.start);

		progressBar2 = (ProgressBar) dialog.findViewById(R.id.progressBar2);
		progressBar2.setVisibility(View.INVISIBLE);
		listofreads = (Spinner) dialog.findViewById(R.id.listread);

		start.setCompoundDrawablesWithIntrinsicBounds(null, drawablestart, null, null);
		start.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (NetworkConnection.checkInternetConnection(MainActivity.this)) {
					if (!Utility.isServiceRunning(getApplicationContext(), MyService.class))

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								playMed();
								start.setCompoundDrawablesWithIntrinsicBounds(null, drawablepause, null, null);
								progressBar2.setVisibility(View.VISIBLE);
							}
						});

					else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("cance button");
								cancelThread();
								start.setCompoundDrawablesWithIntrinsicBounds(null, drawablestart, null, null);
								progressBar2.setVisibility(View.INVISIBLE);
							}
						});
					}
				} else {
					showMessage(getString(R.string.notinternet));
				}
			}
		});
		setIndexofread(Utility.ReadUserSettings("Indexofread"));
		listofreads.setSelection(Utility.ReadUserSettings("Indexofread"));

		listofreads.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setIndexofread(position);
				Utility.writeSettings("Indexofread", position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Brings the icon in line when playback was already running before the popup opened.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (NetworkConnection.checkInternetConnection(MainActivity.this)) {
					if (Utility.isServiceRunning(getApplicationContext(), MyService.class)) {
						start.setCompoundDrawablesWithIntrinsicBounds(null, drawablepause, null, null);
						progressBar2.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	/**
	 * Uses the button and progress bar set by createSoundLayout, so the popup must have been built
	 * first.
	 */
	public void stopSoundLayout() {
		start.setCompoundDrawablesWithIntrinsicBounds(null, drawablestart, null, null);
		progressBar2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Filled by prepareListData as child lists for the drawer groups.
	 */
	List<String> repeat;
	List<String> langlist;

}
