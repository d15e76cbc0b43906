/*
 * Exercises the reader in MainActivity through touches, clicks and the main looper: resuming at a
 * saved pager position, swiping, tapping an ayah, and the double-tap popup with its bookmark,
 * brightness, share, search and drawer buttons. The helpers build raw touch events, step the
 * looper in 16 ms frames while drawing, and read the highlighted boxes of the current page image.
 * In these tests pager position p shows page 604 − p, so 603 is page 1 and 0 is page 604.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.quran.offline.Utility.Utility;
import app.quran.offline.varaibles.Marker;
import app.quran.offline.varaibles.ayahPixel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * One event at x 100 and the given y; downTime is now and eventTime is now plus at, so the
     * events of a gesture differ only by their offsets.
     */
    static void touch(View view, int action, float y, long at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + at, action, 100, y, 0));
    }

    /** Draws frames, as a device does, until the pager's scroll has ended (it settles within 600 ms). */
    static void settle(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames of 16 ms give 800 ms of looper time, each drawn into an off-screen bitmap the
        // size of the window.
        for (int frame = 0; frame < 50; frame++) {
            App.idle(16);
            decor.draw(screen);
        }
    }

    static MyImageView page(MainActivity main) {
        return (MyImageView) main.getActiveView(main.viewPager).findViewById(R.id.imageView);
    }

    /** The first highlighted box of the page shown now. */
    static ayahPixel highlight(MainActivity main) {
        return (ayahPixel) page(main).getRrc1().get(0);
    }

    static void doubleTap(MainActivity main) {
        // Two down/up pairs at offsets 0/50 and 100/150 ms, then 500 ms of idling so the popup has
        // opened.
        for (int i = 0; i < 2; i++) {
            touch(page(main), MotionEvent.ACTION_DOWN, 10, i * 100);
            touch(page(main), MotionEvent.ACTION_UP, 10, i * 100 + 50);
        }
        App.idle(500);
    }

    static Dialog popupButton(MainActivity main, int id) {
        // Clicks a button of the popup and returns the newest dialog, which that click may have
        // shown.
        main.promptsView.findViewById(id).performClick();
        App.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void resumesAtTheSavedPageSavesSwipesAndHighlights() {
        // Written before launch so MainActivity opens at position 602, which is page 2.
        Utility.writeSettings("position", 602);
        MainActivity main = App.main().get();
        assertEquals(602, main.viewPager.getCurrentItem());
        assertNotNull(page(main).getDrawable());
        // the saved pause ayah is on page 1, so page 2 gets its first ayah
        assertEquals(2, highlight(main).getSora());
        assertEquals(1, highlight(main).getAyah());

        // a finger swipe to the left brings page 1
        long down = SystemClock.uptimeMillis();
        // Eleven events 10 ms apart move the finger from x 300 to 20 (300 − 10·28), a leftward
        // drag that takes the pager to the next position.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 300 - step * 28, 200, 0));
        }
        settle(main);
        // The swipe's new position is written to the settings.
        assertEquals(603, Utility.ReadUserSettings("position"));
        assertEquals(1, highlight(main).getSora());
        assertEquals(1, highlight(main).getAyah());
        // the pointer sits beside the highlighted ayah
        int pointer = ((RelativeLayout.LayoutParams) ((View) page(main).getTag()).getLayoutParams()).topMargin;
        double scale = page(main).getScaleh();
        assertTrue(pointer >= highlight(main).getTop() * scale);
        List<? extends ayahPixel> boxes = page(main).getRrc1();
        ayahPixel last = boxes.get(boxes.size() - 1);
        assertTrue(pointer <= (last.getTop() + last.getHeight()) * scale);
    }

    @Test
    public void aTapSelectsTheAyahUnderIt() {
        Utility.writeSettings("position", 0);
        MainActivity main = App.main().get();
        // Position 0 is page 604, whose first highlighted box is in sura 112.
        assertEquals(112, highlight(main).getSora());
        // ayah 113:1 has the box from 224 to 258 of the page image
        float y = (float) (240 * main.getScaleh());
        touch(page(main), MotionEvent.ACTION_DOWN, y, 0);
        touch(page(main), MotionEvent.ACTION_UP, y, 50);
        App.idle(500);
        // The tap stores page, sura and ayah as the new pause point.
        assertEquals(604, Utility.ReadUserSettings("pagepaus"));
        assertEquals(113, Utility.ReadUserSettings("surapaus"));
        assertEquals(1, Utility.ReadUserSettings("ayahpaus"));
        assertEquals(113, highlight(main).getSora());
    }

    @Test
    public void popupBookmarksAreAddedReplacedListedFollowedAndDeleted() {
        MainActivity main = App.main().get();
        doubleTap(main);
        // The double tap opened the popup; the badge stays hidden while no bookmark exists.
        assertTrue(main.dialog.isShowing());
        TextView badge = main.promptsView.findViewById(R.id.mark_notification_1);
        assertEquals(View.GONE, badge.getVisibility());

        AlertDialog note = (AlertDialog) popupButton(main, R.id.mark);
        ((EditText) note.findViewById(R.id.editTextDialogUserInput)).setText("first");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the page has a bookmark: it is replaced after a confirmation
        AlertDialog confirm = (AlertDialog) popupButton(main, R.id.mark);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editTextDialogUserInput)).setText("second");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        List<Marker> marks = Parentctivity.databaseHandler.getListMark();
        // The replacement leaves one row, with the new note, at pager position 603.
        assertEquals(1, marks.size());
        assertEquals("second", marks.get(0).getTex());
        assertEquals(603, marks.get(0).getPage());

        // listed in drawer group 4: go to it from another page, then delete it
        main.viewPager.setCurrentItem(0);
        settle(main);
        badge.performClick();
        App.idle(500);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.bookmakert_list);
        // The list is measured and laid out by hand so its rows are bound and getChildAt returns
        // one.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.pagetxt)).getText().toString());
        assertEquals("second", ((TextView) row.findViewById(R.id.note)).getText().toString());
        row.findViewById(R.id.go1).performClick();
        assertEquals(603, main.viewPager.getCurrentItem());
        settle(main);
        assertEquals(1, highlight(main).getSora());
        // Deleting asks for confirmation in an androidx dialog, and the looper idles before the
        // database is read.
        row.findViewById(R.id.remove).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(1000);
        assertEquals(0, Parentctivity.databaseHandler.getListMark().size());

        // one added after the list was made is listed when the group opens again
        main.expListView.collapseGroup(4);
        doubleTap(main);
        ((AlertDialog) popupButton(main, R.id.mark)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        badge.performClick();
        App.idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void popupBrightnessShareSearchAndDrawer() {
        MainActivity main = App.main().get();
        doubleTap(main);
        Dialog light = popupButton(main, R.id.screen);
        SeekBar bar = light.findViewById(R.id.seekBar1);
        bar.setProgress(128);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(128 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001);
        // 128 gave 128/255, while a progress of 5 comes out as 20/255.
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(20 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001);
        light.dismiss();

        popupButton(main, R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://app.quran.offline/files/share.png", image.toString());

        popupButton(main, R.id.index);
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchTabActivity.class.getName(), search.getComponent().getClassName());

        popupButton(main, R.id.more);
        settle(main); // the slide moves as it draws
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.main_layout);
        assertTrue(drawer.isDrawerVisible(main.expListView));

        // back closes the drawer and leaves the reader open
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerVisible(main.expListView));
        // Back was taken by closing the drawer, so the activity is not finishing.
        assertFalse(main.isFinishing());
    }
}
