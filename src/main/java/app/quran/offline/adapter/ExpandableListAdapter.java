/*
 * Backs an expandable drawer of reading, reminder and app settings, where each group position from
 * 0 to 6 has its own child layout built and wired in getChildView. Each child view is inflated
 * once, stored in childViews and handed back on later calls, so its listeners and field references
 * are set up a single time. Controls read their starting state from Utility settings and write
 * changes back, and navigation buttons store a "mark" value and then call MainActivity.Go(). The
 * context must be a MainActivity because many handlers cast it. Group 4's header loads bookmarks
 * that its child list then shows.
 */
package app.quran.offline.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quran.offline.MainActivity;
import app.quran.offline.MyReceiver;
import app.quran.offline.Parentctivity;
import app.quran.offline.R;
import app.quran.offline.Utility.NotificationScheduler;
import app.quran.offline.Utility.Utility;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.service.MyServiceUnlockScreen;
import app.quran.offline.varaibles.Marker;
import app.quran.offline.varaibles.pages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * These widget fields point into the single cached child view of their group, so listeners can
     * reach sibling widgets after getChildView has returned.
     */
    Switch showtask, selectpointer, showAyah, switch1, switch2, switch3;
    Button about, shareapp, revaul, go1, go2, go3, app1, khtmah;
    TimePicker alarmTimePicker;
    TextView tvTime, current_sora;
    /**
     * Shared by the wait radio group: it is set to the button matching the stored setting on
     * creation, and then reset to whichever button the user checks.
     */
    RadioButton rb;
    SwitchCompat alarmToggle;
    TextView reapcounttxt;
    RecyclerView bookmakerView;
    BookMakerAdapter bookMakerAdapter;
    /**
     * Bookmark list, reloaded from the database each time the group 4 header is drawn and passed
     * on to bookMakerAdapter once that adapter exists.
     */
    ArrayList<Marker> listmark;
    LayoutInflater infalInflater;
    private final Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Hold the stored reminder time; each is -1 when nothing has been stored yet, and the toggle
     * handler reads both again before scheduling.
     */
    int HOUR_OF_DAY, MINUTE;
    /**
     * Cache of inflated child views, indexed by group then child position. Once a cell is filled,
     * getChildView returns it instead of recycling convertView, so the controls and their
     * listeners live for as long as this adapter does.
     */
    View[][] childViews;

    /**
     * The header list and child map are kept by reference, not copied.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        // The second dimension is the number of entries in the child map, not the number of
        // children in a group, so every child position that is used must be smaller than that
        // count.
        childViews = new View[listDataHeader.size()][listChildData.size()];

        infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Looks up the header title for the group, then takes the child at that index from the
     * header's list; a header missing from the map makes get return null and this call throw.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * Positions double as ids, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each group case checks the cache first and, only on a miss, inflates that group's layout,
     * restores its saved state and attaches listeners. The convertView passed in by the list is
     * never reused for a child.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Group position picks the layout. Positions past 6 fall to default and return whatever
        // convertView was passed in.
        switch (groupPosition) {
            case 0:
                // Group 0 is the only case that writes its text on every call, so a cached row
                // still shows the current child string.
                final String childText = (String) getChild(groupPosition, childPosition);

                View childtotal;
                if (childViews[groupPosition][childPosition] == null) {
                    childtotal = infalInflater.inflate(R.layout.nag_item1, null);
                    childViews[groupPosition][childPosition] = childtotal;
                } else {
                    childtotal = (childViews[groupPosition][childPosition]);
                }

                TextView txtListChild = childtotal
                        .findViewById(R.id.lblListItem);

                txtListChild.setText(childText);
                return childtotal;
            case 1:
                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item4, null);
                    childViews[groupPosition][childPosition] = convertView;

                    SeekBar reapcount = convertView.findViewById(R.id.reapcount);
                    reapcounttxt = convertView.findViewById(R.id.reapcounttxt);


                    // A stored value of -1 means no setting yet, and the bar then starts at 0.
                    int count = Utility.ReadUserSettings("repeatcount");
                    if (count == -1) {
                        count = 0;
                    }
                    reapcount.setProgress(count);
                    reapcounttxt.setText(_context.getString(R.string.repeatcount) + "  " + count + "/" + reapcount.getMax());

                    reapcount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // The label and the stored setting are written only once, when the touch
                        // ends, with the bar's value then, not on every step.
                        int progress = 0;

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress_, boolean fromUser) {
                            progress = progress_;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            progress = seekBar.getProgress();

                            // This label format has no spaces between the text and the count,
                            // while the one built on creation has two.
                            reapcounttxt.setText(_context.getString(R.string.repeatcount) + progress + "/" + seekBar.getMax());
                            Utility.writeSettings("repeatcount", progress);

                        }

                    });

                    // An unset wait value defaults to 1, which checks the second button, wait2.
                    int wait = Utility.ReadUserSettings("wait");
                    if (wait == -1) {
                        wait = 1;

                    }
                    RadioGroup groupwaits = convertView.findViewById(R.id.wait);
                    // Stored values 0 to 3 map to the four buttons in order. Any other value
                    // leaves rb as it was before.
                    switch (wait) {
                        case 0:
                            rb = groupwaits.findViewById(R.id.wait1);
                            break;
                        case 1:
                            rb = groupwaits.findViewById(R.id.wait2);
                            break;
                        case 2:
                            rb = groupwaits.findViewById(R.id.wait3);
                            break;
                        case 3:
                            rb = groupwaits.findViewById(R.id.wait4);
                            break;
                    }

                    rb.setChecked(true);
                    // attach a listener
                    groupwaits
                            .setOnCheckedChangeListener(
                                    new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                            // checkedId is the RadioButton selected

                                            rb = group.findViewById(checkedId);
                                            // The value written is each button's tag parsed as an
                                            // integer, so every button in this group must carry a
                                            // numeric string tag; the null check covers a
                                            // checkedId with no matching child, such as the -1 a
                                            // group reports when it is cleared.
                                            if (rb != null)

                                                Utility.writeSettings("wait", Integer.parseInt((String) rb.getTag()));
                                        }
                                    });
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }


                return convertView;

            case 2:

                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item6, null);
                    childViews[groupPosition][childPosition] = convertView;

                    alarmTimePicker = convertView.findViewById(R.id.alarmTimePicker);
                    alarmToggle = convertView.findViewById(R.id.alarmToggle);
                    tvTime = convertView.findViewById(R.id.tv_reminder_time_desc);
                    // The saved state is restored before the change listener is attached further
                    // down, so opening the drawer neither schedules nor cancels a reminder.
                    alarmToggle.setChecked(Utility.ReadUserSettingsBoolean("alarmToggle"));
                    HOUR_OF_DAY = Utility.ReadUserSettings("HOUR_OF_DAY");
                    MINUTE = Utility.ReadUserSettings("MINUTE");

                    // Every change made with the picker is saved at once and shown in 12-hour
                    // form; the reminder itself is rescheduled only when the toggle is switched
                    // on.
                    alarmTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                            Utility.writeSettings("HOUR_OF_DAY", hourOfDay);
                            Utility.writeSettings("MINUTE", minute);
                            tvTime.setText(getFormatedTime(hourOfDay, minute));
                        }
                    });

                    // The picker and the label are only filled in once both values have been
                    // stored. Until then the picker shows its default time and the label keeps its
                    // layout text.
                    if (HOUR_OF_DAY > -1 && MINUTE > -1) {
                        // setHour and setMinute exist from API 23; older devices use the
                        // setCurrentHour and setCurrentMinute forms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmTimePicker.setHour(HOUR_OF_DAY);
                            alarmTimePicker.setMinute(MINUTE);
                        } else {
                            alarmTimePicker.setCurrentHour(HOUR_OF_DAY);
                            alarmTimePicker.setCurrentMinute(MINUTE);
                        }
                        tvTime.setText(getFormatedTime(HOUR_OF_DAY, MINUTE));
                    }
                    if (alarmToggle.isChecked()) {
                        alarmToggle.setText(_context.getString(R.string.on));
                    } else {
                        alarmToggle.setText(_context.getString(R.string.off));
                    }
                    khtmah = convertView.findViewById(R.id.khtmah);

                    current_sora = convertView.findViewById(R.id.current_sora);
                    // Fills current_sora from the saved page, sura and ayah when all three are
                    // stored.
                    DisplayCurrentSoa(convertView);
                    khtmah.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the saved reading position to page 1, sura 1, ayah 1 and
                            // moves the marker to its pager position 603, then asks the activity
                            // to navigate before the label is refreshed.
                            Utility.writeSettings("pagepaus", 1);
                            Utility.writeSettings("surapaus", 1);
                            Utility.writeSettings("ayahpaus", 1);
                            Utility.writeSettings("mark", 603);

                            ((MainActivity) _context).Go();
                            DisplayCurrentSoa(v);
                        }
                    });

                    alarmToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Switching on schedules the daily reminder at the time that was last
                            // saved from the picker, not at the time on the toggle's state at
                            // creation.
                            if (isChecked) {

                                HOUR_OF_DAY = Utility.ReadUserSettings("HOUR_OF_DAY");
                                MINUTE = Utility.ReadUserSettings("MINUTE");
                                alarmToggle.setText(_context.getString(R.string.on));

                                NotificationScheduler.setReminder(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, _context, MyReceiver.class, 0, HOUR_OF_DAY, MINUTE);

                            } else {
                                NotificationScheduler.cancelReminder(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, _context, MyReceiver.class);


                                alarmToggle.setText(_context.getString(R.string.off));
                            }

                            // The toggle state is saved whichever branch ran, so the next restore
                            // matches what the user left.
                            Utility.writeSettingBoolean("alarmToggle", isChecked);

                        }
                    });
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }


                return convertView;

            case 3:
                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item7, null);
                    childViews[groupPosition][childPosition] = convertView;

                    switch1 = convertView.findViewById(R.id.switch1);
                    switch2 = convertView.findViewById(R.id.switch2);
                    switch3 = convertView.findViewById(R.id.switch3);

                    // As with the alarm toggle, states are restored before the listeners are
                    // attached, so this does not re-register or cancel any reminder.
                    switch1.setChecked(Utility.ReadUserSettingsBoolean("switch1"));
                    switch2.setChecked(Utility.ReadUserSettingsBoolean("switch2"));
                    switch3.setChecked(Utility.ReadUserSettingsBoolean("switch3"));

                    switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // The setting is saved before scheduling, so it is kept even when the
                            // scheduler throws and the empty catch swallows the error.
                            Utility.writeSettingBoolean("switch1", isChecked);

                            try {
                                if (isChecked) {

                                    // Each of the three switches pairs its own request code with a
                                    // fixed hour: 6 for switch1, 18 for switch2 and 6 for switch3,
                                    // all at minute 0.
                                    NotificationScheduler.setReminder(NotificationScheduler.DAILY_AlBaqarah_CODE, _context, MyReceiver.class, 0, 6, 0);
                                } else {

                                    NotificationScheduler.cancelReminder(NotificationScheduler.DAILY_AlBaqarah_CODE, _context, MyReceiver.class);


                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                    // go1, go2 and go3 each store a fixed marker value (602, 42 and 311) and ask
                    // the activity to navigate, the same way the khtmah button does.
                    go1 = convertView.findViewById(R.id.go1);
                    go1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utility.writeSettings("mark", 602);
                            ((MainActivity) _context).Go();
                        }
                    });

                    switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            Utility.writeSettingBoolean("switch2", isChecked);

                            try {
                                if (isChecked) {
                                    NotificationScheduler.setReminder(NotificationScheduler.DAILY_AlMulk_CODE, _context, MyReceiver.class, 0, 18, 0);
                                } else {

                                    NotificationScheduler.cancelReminder(NotificationScheduler.DAILY_AlMulk_CODE, _context, MyReceiver.class);


                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    go2 = convertView.findViewById(R.id.go2);
                    go2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utility.writeSettings("mark", 42);
                            ((MainActivity) _context).Go();
                        }
                    });
                    switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            Utility.writeSettingBoolean("switch3", isChecked);

                            try {
                                if (isChecked) {

                                    // Unlike the other two switches, this call passes 6 rather
                                    // than 0 as its first number argument.
                                    NotificationScheduler.setReminder(NotificationScheduler.DAILY_AlKahf_CODE, _context, MyReceiver.class, 6, 6, 0);
                                } else {

                                    NotificationScheduler.cancelReminder(NotificationScheduler.DAILY_AlKahf_CODE, _context, MyReceiver.class);


                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    go3 = convertView.findViewById(R.id.go3);
                    go3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Utility.writeSettings("mark", 311);
                            ((MainActivity) _context).Go();
                        }
                    });
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }


                return convertView;
            case 4:

                // Group 4 shows the bookmarks in a vertical RecyclerView held in the cached child.
                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item5, null);
                    childViews[groupPosition][childPosition] = convertView;


                    LinearLayoutManager layoutManager = new LinearLayoutManager(_context);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    bookmakerView = convertView.findViewById(R.id.bookmakert_list);
                    bookmakerView.setVisibility(View.VISIBLE);
                    bookmakerView.setLayoutManager(layoutManager);
                    // Marks the RecyclerView's size as not depending on adapter contents, so
                    // changes to the list do not force a new layout of the view itself.
                    bookmakerView.setHasFixedSize(true);
                    // listmark is filled in getGroupView for group 4, so the header must be drawn
                    // before this child is first created; otherwise the adapter gets a null list.
                    // Each later reload of the header hands its list on to this adapter.
                    bookMakerAdapter = new BookMakerAdapter(_context, listmark);
                    bookmakerView.setAdapter(bookMakerAdapter);
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }


                return convertView;
            // Group 5 has only one button, which hands control to MainActivity.ShowApp1.
            case 5:
                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item9, null);
                    childViews[groupPosition][childPosition] = convertView;

                    app1 = convertView.findViewById(R.id.app1);
                    app1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) _context).ShowApp1();
                        }
                    });
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }

                return convertView;
            // Group 6 holds the display switches and the share, rate and about buttons. Its case
            // has no return, so it falls through to default and the method's final return.
            case 6:
                if (childViews[groupPosition][childPosition] == null) {
                    convertView = infalInflater.inflate(R.layout.nag_item3, null);
                    childViews[groupPosition][childPosition] = convertView;

                    shareapp = convertView.findViewById(R.id.shareapp);
                    revaul = convertView.findViewById(R.id.revaul);
                    about = convertView.findViewById(R.id.about);
                    showtask = convertView.findViewById(R.id.showtask);
                    selectpointer = convertView.findViewById(R.id.selectpointer);
                    showAyah = convertView.findViewById(R.id.showAutoDiplay);
                    // Each switch takes its saved state and matching label before any listener is
                    // attached, so restoring does not change the window, the service or the
                    // pointer setting.
                    showtask.setChecked(Utility.ReadUserSettingsBoolean("status"));
                    selectpointer.setChecked(Utility.ReadUserSettingsBoolean("selectpointer"));
                    showAyah.setChecked(Utility.ReadUserSettingsBoolean("showAyah"));
                    if (showtask.isChecked()) {
                        showtask.setText(_context.getString(R.string.showtaskon));
                    } else {
                        showtask.setText(_context.getString(R.string.hidetaskon));
                    }
                    if (selectpointer.isChecked()) {
                        selectpointer.setText(_context.getString(R.string.showselect));
                    } else {
                        selectpointer.setText(_context.getString(R.string.hideselect));
                    }


                    if (showAyah.isChecked()) {
                        showAyah.setText(_context.getString(R.string.showAyah));
                    } else {
                        showAyah.setText(_context.getString(R.string.hideAyah));
                    }
                    showAyah.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            Utility.writeSettingBoolean("showAyah", isChecked);

                            try {
                                if (isChecked) {

                                    // Switching on writes the setting first and then asks the
                                    // activity to check the unlock-screen service. Switching off
                                    // stops that service directly. Errors from either path are
                                    // swallowed.
                                    showAyah.setText(_context.getString(R.string.showAyah));
                                    ((MainActivity) _context).CheckIfUnlockScreenServiceIsRunning();
                                } else {


                                    _context.stopService(new Intent(_context, MyServiceUnlockScreen.class));


                                    showAyah.setText(_context.getString(R.string.hideAyah));
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                    selectpointer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            Utility.writeSettingBoolean("selectpointer", isChecked);
                            // The pointer setting is saved before initLocation runs, so the
                            // activity reads the new value.
                            Utility.mainActivity.initLocation();
                            if (isChecked) {
                                selectpointer.setText(_context.getString(R.string.showselect));
                            } else {
                                selectpointer.setText(_context.getString(R.string.hideselect));
                            }
                        }
                    });
                    showtask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Checked means the status bar is shown by clearing FLAG_FULLSCREEN;
                            // unchecked adds the flag back. The layout is recomputed through
                            // initLocation before the value is saved as "status".
                            if (isChecked) {

                                ((MainActivity) _context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                showtask.setText(_context.getString(R.string.showtaskon));
                            } else {
                                ((MainActivity) _context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                showtask.setText(_context.getString(R.string.hidetaskon));
                            }
                            Utility.mainActivity.initLocation();
                            Utility.writeSettingBoolean("status", isChecked);

                        }
                    });
                    shareapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) _context).ShareText();
                        }
                    });

                    revaul.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) _context).showRateDialog();
                        }
                    });
                    about.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) _context).showabout();
                        }
                    });
                } else {
                    convertView = childViews[groupPosition][childPosition];
                }

            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in the child map, or any other failure during lookup, reports 0
        // children instead of throwing.
        try {


            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Header rows use the normal convertView recycling, unlike the cached child views.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // The group 4 header queries the database every time it is drawn, so its count and the
        // bookmark list stay current when the drawer is redrawn. The shared handler on
        // Parentctivity is created here if it does not exist yet.
        if (groupPosition == 4) {

            if (Parentctivity.databaseHandler == null)
                Parentctivity.databaseHandler = new DatabaseHandler(_context);
            listmark = Parentctivity.databaseHandler.getListMark();
            // updateList is skipped until the group 4 child has been created, and that child then
            // builds its adapter from the listmark loaded here.
            if (bookMakerAdapter != null)
                bookMakerAdapter.updateList(listmark);
            // For a header titled "X" with three bookmarks, the label reads "X (3)".
            lblListHeader.setText(headerTitle + " (" + listmark.size() + ")");
        } else {
            lblListHeader.setText(headerTitle);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which do not follow an item if the lists change, so they are declared
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds an unpadded "hour:minute" string, parses it as 24-hour time, then switches the same
     * formatter to "hh:mm a" and formats the result. For example, 18 and 5 give "18:5", which
     * parses as 18:05 and is shown as "06:05 PM" in an English locale. On a parse failure the
     * trace is printed and an empty string is returned.
     */
    public String getFormatedTime(int hour, int minutes) {
        String str = hour + ":" + minutes;
        // Convert 24-hour time to 12-hour format with AM/PM
        String localTime = "";
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", getCurrentLocale());
            Date _24HourDt = _24HourSDF.parse(str);
            _24HourSDF.applyPattern("hh:mm a");
            localTime = _24HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localTime;
    }

    public Locale getCurrentLocale() {
        // From API 24 the configuration holds a locale list and its first entry is used; older
        // versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return _context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return _context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Only the resources of the passed view are used; the text is always written to the
     * current_sora field, so the group 2 child must have been created first. Nothing is shown
     * unless the saved page, sura and ayah are all stored, meaning above -1, and the page is found
     * in the database.
     */
    public void DisplayCurrentSoa(View convertView) {
        int surapaus = Utility.ReadUserSettings("surapaus");
        int ayahpaus = Utility.ReadUserSettings("ayahpaus");
        if (Utility.ReadUserSettings("pagepaus") > -1 && surapaus > -1 && ayahpaus > -1) {
            pages _pages = Parentctivity.databaseHandler.getPageInfo(Utility.ReadUserSettings("pagepaus"));
            if (_pages != null) {

                String[] listsoname = convertView.getResources().getStringArray(R.array.listsoraname);
                String allSora = " ";
                // Sura numbers are 1-based, so number n reads entry n-1 of the name array. A page
                // with suras 2 and 3 builds its text from entries 1 and 2, with a leading space
                // before each name.
                for (int i = 0; i < _pages.getListsor().size(); i++)
                    allSora += (" " + listsoname[_pages.getListsor().get(i)-1]);


                // With one sura on the page, the label adds the sura and ayah words and the saved
                // ayah number. With several suras, only the joined names are shown.
                if (_pages.getListsor().size() == 1)
                    current_sora.setText(convertView.getResources().getString(R.string.soura) + " " + allSora + " " + convertView.getResources().getString(R.string.ayah) + " " + ayahpaus);
                else
                    current_sora.setText(allSora);


            }
        }
    }


}
