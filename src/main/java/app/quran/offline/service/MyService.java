/*
 * Plays a recitation ayah by ayah from the current page, downloading each ayah's mp3 into a cache
 * folder on a worker thread just before a MediaPlayer plays it, and shows the playing ayah in a
 * notification. An ACTION_PLAY start creates a two-thread pool that runs paly, which loads the
 * page's ayah list, may skip to the saved pause position, and starts the DownloadFileFromURL loop.
 * The player and downloader coordinate through currentURLDownlond: the player writes a URL, the
 * downloader saves that file and resets it to null, and "break" tells both to stop. After each
 * completion, palyAyahFile runs again one second later to repeat the ayah or move to the next
 * record, going on to the following page after a page's last ayah. Bound clients exchange
 * Messenger messages with it, and cancelThread releases the player, threads and notification and
 * stops the service.
 */
package app.quran.offline.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.quran.offline.MainActivity;
import app.quran.offline.Parentctivity;
import app.quran.offline.R;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.database.SearchDatabaseHandler;
import app.quran.offline.varaibles.PageSound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static app.quran.offline.Parentctivity.databaseHandler;
import static app.quran.offline.Utility.NetworkConnection.checkInternetConnection;
import static app.quran.offline.Utility.Utility.ReadUserSettings;
import static app.quran.offline.Utility.Utility.getCurrentPage;
import static app.quran.offline.Utility.Utility.getIndexofread;
import static app.quran.offline.Utility.Utility.mServiceBound;
import static app.quran.offline.Utility.Utility.mainActivity;
import static app.quran.offline.Utility.Utility.writeSettings;

/**
 * The listeners are attached to the single static player in createMediaPlayerIfNeeded; only
 * completion and error do any work here.
 */
public class MyService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static final String ACTION_PLAY = "app.quran.offline.action.PLAY";
    public static final String ACTION_STOP = "app.quran.offline.action.STOP";
    public static final String ACTION_SHARE = "app.quran.offline.action.SHARE";
    /**
     * Message codes used in both directions: WELCOME, the note codes and CLOSE_SERVICE are handled
     * by IncomingHandler, while SELECT_AYAH, MOVE_NEXT_PAGE and CLOSE_SERVICE are sent to
     * activityMessenger.
     */
    public static final int WELCOME = 1;
    public static final int CLOSE_SERVICE = 4;
    public static final int MOVE_NEXT_PAGE = 2;
    public static final int SELECT_AYAH = 3;

    public static final int SHOW_NOTE = 5;
    public static final int CLOSE_NOTE = 6;
    public static final int SET_NOTE = 7;

    /**
     * The two request codes keep the stop and share PendingIntents in CreateNotification separate.
     */
    private static final int REQUEST_CODE_STOP = 4;
    private static final int REQUEST_CODE_SHARE = 5;
    /**
     * Taken from the replyTo of a WELCOME message; sendMessage uses it only while mServiceBound is
     * set.
     */
    public static Messenger activityMessenger;
    /**
     * Base download URL read from resources in onCreate; GenerateurlSoundfile prepends it to every
     * ayah URL.
     */
    public static String sounddownfile;
    /**
     * Target we publish for clients to send messages to incomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Shared between the player and downloader threads: null means the downloader is idle, a URL
     * means a download is pending, and "break" means stop. It is volatile so that each thread's
     * polling loop sees the other thread's writes.
     */
    public volatile String currentURLDownlond;
    /**
     * CurrentPage is the page whose ayahs are loaded in listsoradownland, and CurrentAyah is the
     * next index getRecordDownload will take from that list.
     */
    int CurrentPage = 0;
    int CurrentAyah;
    List<PageSound> listsoradownland = null;
    /**
     * curentFileSound is the record about to be played, and currentFileDownload is the record
     * whose file the downloader names and saves.
     */
    PageSound curentFileSound = null;
    PageSound currentFileDownload = null;
    String content = null;
    byte[] buf;
    String path = null;
    Bundle params;
    /**
     * The number of plays left for the current ayah; 0 makes palyAyahFile load the next ayah.
     */
    int Currentrepeatcount;
    ExecutorService executor = null;
    Handler handler;
    Intent intent;
    Message msg = null;
    String localstr = null;
    PageSound recsound;
    /**
     * Position of the last ayah that started playing, read from settings in onStartCommand; paly
     * treats -1 as unset.
     */
    int pagepaus;
    int surapaus;
    int ayahpaus;
    Notification notification = null;
    NotificationManager notificationManager = null;
    String folder;
    String sora1;
    String ayah1;
    String fullPath = "";
    URL url;
    URLConnection connection;
    HttpURLConnection httpConnection;
    InputStream stream = null;
    OutputStream out;
    String soundUrl;
    PendingIntent contentIntent;
    /**
     * Loop condition for DownloadFileFromURL; paly sets it and cancelThread clears it.
     */
    public volatile boolean continueDownloadFile;

    public int getPagepaus() {
        return pagepaus;
    }

    public void setPagepaus(int pagepaus) {
        this.pagepaus = pagepaus;
    }

    public int getSurapaus() {
        return surapaus;
    }

    public void setSurapaus(int surapaus) {
        this.surapaus = surapaus;
    }

    public int getAyahpaus() {
        return ayahpaus;
    }

    public void setAyahpaus(int ayahpaus) {
        this.ayahpaus = ayahpaus;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Clients receive the binder of mMessenger, so whatever they send is handled by
        // IncomingHandler.
        return mMessenger.getBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    Toast customtoast = null;
    View customToastroot = null;

    @Override
    public void onCreate() {
        // The toast is built once with a custom layout, and showMessage only changes the text of
        // its message view.
        if (customtoast == null) {
            inflater = LayoutInflater.from(this.getApplicationContext());
            customToastroot = inflater.inflate(R.layout.blue_toast, null);
            customtoast = new Toast(MyService.this);
            customtoast.setView(customToastroot);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_LONG);
        }
        // Creates the shared database handler when no activity has created it, so the service can
        // load page ayah lists by itself.
        if (Parentctivity.databaseHandler == null)
            Parentctivity.databaseHandler = new DatabaseHandler(MyService.this);
        sounddownfile=getString(R.string.sounddownfile);

    }

    /**
     * Сообщение Activity c локальной передачей
     */
    private void sendMessagelocal(Bundle data, int m) {
        try {
            // Sends to the service's own messenger, so worker threads can reach IncomingHandler,
            // for example to refresh the notification; send failures are ignored.
            msg = Message.obtain(null, m);
            if (data != null)
                msg.setData(data);
            msg.what = m;
            mMessenger.send(msg);
        } catch (Exception e) {
        }

    }

    /**
     * Сообщение Activity c дистанционной передачей
     */
    private void sendMessage(Bundle data, int m) {
        try {
            // Messages are sent only while an activity is bound; otherwise they are dropped
            // silently.
            if (mServiceBound) {
                msg = Message.obtain(null, m);
                msg.setData(data);
                msg.what = m;
                activityMessenger.send(msg);
            }
        } catch (Exception e) {
        }

    }

    Intent notificationIntent = null;
    PendingIntent test = null;

    /**
     * Handler of incoming messages from clients.
     */
    class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WELCOME:
                    // Получаем Messenger Activity что бы отпавлять сообщения ему.
                    activityMessenger = msg.replyTo;
                    // When an activity connects, the playback notification is removed; a later
                    // SHOW_NOTE or SET_NOTE builds it again from recsound.
                    removenotificatin();
                    break;
                case SHOW_NOTE:
                    setcontentNotification();
                    break;
                case CLOSE_NOTE:
                    removenotificatin();
                    break;
                case SET_NOTE:
                    setcontentNotification();
                    break;
                case CLOSE_SERVICE:
                    // stopSelf leads to onDestroy, which calls cancelThread(false) and so does not
                    // send CLOSE_SERVICE back.
                    stopSelf();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public static MediaPlayer mediaPlayer;
    /**
     * Пришло Activity оповещение о завершении воспроизведения аудио.
     */

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Plays the next part after a 1-second delay, on the player's pool thread instead of the
        // calling one, since palyAyahFile sleeps between repeats and waits for the downloader.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If cancelThread has already shut down or cleared the executor, submit throws
                    // and the exception is caught, so playback simply ends.
                    paythread = executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            palyAyahFile();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards and no further ayah is queued.
        cancelThread(true);
        showMessage(getString(R.string.nofile));
        return true;
    }

    public int getCurrentrepeatcount() {
        return Currentrepeatcount;
    }

    public void setCurrentrepeatcount(int currentrepeatcount) {
        Currentrepeatcount = currentrepeatcount;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        // A start with no intent, as when the system restarts a START_STICKY service, clears
        // pending delayed runs and stops. If no handler was ever created, the call throws, and the
        // null action below leads to the stop request instead.
        if (intent == null) {
            try {
                handler.removeCallbacksAndMessages(null);
                stopSelf();
                return START_NOT_STICKY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            action = intent.getAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A start with no action is treated as a stop, but the pause position is still read below.
        if (action == null) {
            try {
                processStopRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The pause position is reread from settings on every start, so paly can resume at the
        // ayah that last started playing.
        setPagepaus(ReadUserSettings("pagepaus"));
        setSurapaus(ReadUserSettings("surapaus"));
        setAyahpaus(ReadUserSettings("ayahpaus"));
        // Управление проигрывателем из локального канала
        if (ACTION_PLAY.equals(action)) {
            processPlayRequest();
        } else if (ACTION_STOP.equals(action)) {
            processStopRequest();
        } else if (ACTION_SHARE.equals(action)) {
            shareIntent();
        }

        // START_STICKY asks the system to restart the service after it is killed; that restart
        // comes with a null intent and is handled at the top of this method.
        return START_STICKY;

    }


    public void createMediaPlayerIfNeeded() {

        // A single static player is reused across sessions; reset returns an existing player to
        // the idle state so setDataSource can be called again. The partial wake lock keeps the CPU
        // running while audio plays.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else
            mediaPlayer.reset();
    }

    LayoutInflater inflater = null;

    /**
     * Returns the cache folder for one reciter index and creates it when missing; for example, key
     * 3 gives getCacheDir()/koran/3. It returns null only if an exception is thrown.
     */
    public String CheckFiles(int key) {
        try {
            fullPath = (getCacheDir() + "/koran/" + key).trim();
            File sdDir = new File(fullPath);
            // deleteOnExit only registers the folder for deletion when the VM exits, so an
            // existing folder is kept and mkdirs is skipped.
            if (sdDir.exists())
                sdDir.deleteOnExit();
            if (!sdDir.exists())
                sdDir.mkdirs();
        } catch (Exception e) {
            return null;
        }
        return fullPath;

    }

    /**
     * Interruptions are swallowed here, so the polling loops that call this stop only when the
     * values they check change, not when their Future is cancelled.
     */
    public void sleep() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
    }

    /**
     * Задача по показу текста Toast
     */
    public synchronized void showMessage(String str) {
        // Synchronized because both the downloader and the player threads call it.
        TextView text = (TextView) customToastroot.findViewById(R.id.message);
        text.setText(str);
        customtoast.show();
    }

    /**
     * Makes the next list entry current and returns the entry after it, so the downloader stays
     * one ayah ahead of the player. With five ayahs and CurrentAyah 0, entry 0 becomes
     * curentFileSound and is flagged to move the page, CurrentAyah becomes 1, and entry 1 is
     * returned. At the last index, the next page's list is loaded and the old last entry stays
     * current.
     */
    public PageSound getRecordDownload() {
        PageSound recsoundd = null;
        if (getCurrentAyah() < listsoradownland.size() - 1) {
            recsoundd = listsoradownland.get(getCurrentAyah());
            if (getCurrentAyah() == 0)
                recsoundd.setMoveToNextPgae(true);
            setCurentFileSound(recsoundd);
            setCurrentAyah(getCurrentAyah() + 1);
            recsoundd = listsoradownland.get(getCurrentAyah());
        } else {
            // Page 604 wraps around: CurrentPage is set to 0 and then incremented, so the list
            // loads page 1.
            if (CurrentPage + 1 > 604)
                CurrentPage = 0;
            if (listsoradownland.size() > 0)
                recsoundd = listsoradownland.get(getCurrentAyah());
            CurrentPage++;
            listsoradownland = databaseHandler.getSoraList(CurrentPage);
            setCurrentAyah(0);
            if (recsoundd != null)
                setCurentFileSound(recsoundd);
            else
                setCurentFileSound(listsoradownland.get(getCurrentAyah()));
            recsoundd = listsoradownland.get(getCurrentAyah());
        }
        return recsoundd;
    }

    /**
     * Repeat example: with a repeatcount setting of 2, getSettingRepeatCount gives 3. The first
     * call loads the ayah, sets the count to 3, prepares and starts it, and lowers the count to 2.
     * Each later completion waits, seeks to 0, plays and lowers the count, until a completion
     * finds 0 and loads the next ayah.
     */
    public void palyAyahFile() {
        try {
            // Waits between repeats only while the current ayah still has plays left; a count of 0
            // means a new ayah is being loaded, so no wait.
            // An unset wait (-1) is the drawer's default choice, 1 second.
            if (getCurrentrepeatcount() <= getSettingRepeatCount() && getCurrentrepeatcount() >= 1)
                Thread.sleep((ReadUserSettings("wait") == -1 ? 1 : ReadUserSettings("wait")) * 1000);

            // Loading the next ayah hands the following ayah's URL to the downloader, while
            // recsound becomes the ayah whose file was downloaded in the previous round.
            if (getCurrentrepeatcount() == 0) {
                currentFileDownload = getRecordDownload();

                soundUrl = GenerateurlSoundfile(getIndexofread(), currentFileDownload.getSoura(), currentFileDownload.getAyah());
                // ждём, пока загрузчик освободится или поступит команда остановки
                if (getCurrentURLDownlond() != null)
                    while (!(getCurrentURLDownlond() == null || getCurrentURLDownlond().equals("break")))
                        sleep();
                // A "break" left by cancelThread is reset to null and ends playback instead of
                // starting another download.
                if ((getCurrentURLDownlond() != null && getCurrentURLDownlond().equals("break"))) {
                    setCurrentURLDownlond(null);
                    return;
                }
                // Setting the URL wakes the downloader, which then saves the file for
                // currentFileDownload while recsound plays.
                setCurrentURLDownlond(soundUrl);
                recsound = getCurentFileSound();
                setCurrentrepeatcount(getSettingRepeatCount());
            }

            // The file is looked up by recsound's sura and ayah in the folder of the reader
            // currently selected.
            path = CheckFiles(getIndexofread());
            localstr = GenerateSoundfile(path, recsound.getSoura(), recsound.getAyah());
            File file = new File(localstr);

            // A missing file, for example after a failed download, ends the session and tells the
            // activity to close.
            if (!file.exists()) {
                cancelThread(true);
                showMessage(getString(R.string.nofile));
                return;
            }
            if (recsound != null) {
                try {
                    // Only the first play of an ayah loads a new data source and reports its
                    // position; later repeats reuse the prepared source.
                    if (getCurrentrepeatcount() == getSettingRepeatCount()) {
                        createMediaPlayerIfNeeded();
                        mediaPlayer.setDataSource(localstr);
                        mediaPlayer.prepare();

                        setPagepaus(recsound.getPage());
                        setSurapaus(recsound.getSoura());
                        setAyahpaus(recsound.getAyah());
                        // A bound activity is told which ayah to select. Without one, the position
                        // is saved to settings and the notification is refreshed through the local
                        // messenger.
                        if (mServiceBound) {
                            Bundle param = new Bundle();
                            param.putInt("pagepaus", recsound.getPage());
                            param.putInt("surapaus", recsound.getSoura());
                            param.putInt("ayahpaus", recsound.getAyah());
                            sendMessage(param, SELECT_AYAH);
                        } else {
                            writeSettings("pagepaus", recsound.getPage());
                            writeSettings("surapaus", recsound.getSoura());
                            writeSettings("ayahpaus", recsound.getAyah());
                            sendMessagelocal(null, SET_NOTE);
                        }
                    } else if (getCurrentrepeatcount() < getSettingRepeatCount())
                        mediaPlayer.seekTo(0);
                    // In the final round (the first call after a load), start runs at a count of
                    // 0, so the player reaches it when the file is missing.
                    mediaPlayer.start();
                    if (getCurrentrepeatcount() >= 1)
                        setCurrentrepeatcount(getCurrentrepeatcount() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The flag is set on the first ayah of each page. Unbound, the page is stored
                // counted back from 604, so page 5 is saved as 599.
                if (recsound.isMoveToNextPgae()) {
                    if (mServiceBound) {
                        params = new Bundle();
                        params.putInt("position", CurrentPage);
                        sendMessage(params, MOVE_NEXT_PAGE);
                    } else
                        writeSettings("position", (604 - CurrentPage));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any earlier pool is interrupted before a new one is made, so only one session runs at a
     * time.
     */
    public void playMed() {
        try {
            if (executor != null)
                executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two threads: the download loop occupies one for the whole session, and the other runs
        // paly and then each palyAyahFile queued by onCompletion.
        executor = Executors.newFixedThreadPool(2);
        paythread = executor.submit(new Playsoundfile());

    }

    public int getCurrentAyah() {
        return CurrentAyah;
    }

    public void setCurrentAyah(int currentAyah) {
        CurrentAyah = currentAyah;
    }

    public PageSound getCurentFileSound() {
        return curentFileSound;
    }

    public void setCurentFileSound(PageSound curentFileSound) {
        this.curentFileSound = curentFileSound;
    }

    /**
     * Starts a session only when the device is online and the current page has ayahs; otherwise it
     * returns without playing.
     */
    public void paly() {
        try {

            CurrentPage = getCurrentPage();
            if (checkInternetConnection(this)) {
                listsoradownland = databaseHandler.getSoraList(CurrentPage);
                setCurrentAyah(0);
                if (listsoradownland.size() > 0) {
                    currentFileDownload = getRecordDownload();
                    // перематываем к сохранённому аяту, если он на текущей странице
                    if (getPagepaus() == CurrentPage && getSurapaus() != -1 && getAyahpaus() != -1) {
                        // Advances until curentFileSound matches the saved sura and ayah, leaving
                        // CurrentAyah one past the match.
                        do {
                            recsound = getCurentFileSound();
                            if (recsound.getSoura() == surapaus && ayahpaus == recsound.getAyah())
                                break;
                            currentFileDownload = getRecordDownload();
                        } while (getCurrentAyah() + 1 <= listsoradownland.size());
                    }
                    createMediaPlayerIfNeeded();
                    // Steps back one index, so the next getRecordDownload makes the same record
                    // current again. For a match at index 2, CurrentAyah goes from 3 to 2, the
                    // file for index 2 downloads first, and index 3 then downloads while it plays.
                    if (getCurrentAyah() > 0)
                        setCurrentAyah(getCurrentAyah() - 1);
                    else
                        setCurrentAyah(0);
                    // The flag must be set before the downloader is submitted, or its loop would
                    // exit at once.
                    setContinueDownloadFile(true);
                    downfilethread = executor.submit(new DownloadFileFromURL());
                    currentFileDownload = getCurentFileSound();
                    soundUrl = GenerateurlSoundfile(getIndexofread(), currentFileDownload.getSoura(), currentFileDownload.getAyah());
                    setCurrentURLDownlond(soundUrl);
                    // Blocks until the downloader sets the value back to null, so the first file
                    // exists before palyAyahFile plays it.
                    while (getCurrentURLDownlond() != null)
                        sleep();
                    // A count of 0 makes the first palyAyahFile call load the next record and set
                    // up the repeats.
                    setCurrentrepeatcount(0);
                    palyAyahFile();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the reader's folder from the readsvalue array by index, so for reader folder F, sura 2
     * and ayah 255 the URL is the base, then F, then "/002255.mp3".
     */
    public String GenerateurlSoundfile(int index, int sur, int ayah) {
        folder = getResources().getStringArray(R.array.readsvalue)[index];
        return sounddownfile.concat(folder + "/".concat(getFileName(sur, ayah)));
    }

    /**
     * Pads both numbers to three digits with US digits; sura 1, ayah 7 gives "001007.mp3".
     */
    public String getFileName(int s, int a) {
        sora1 = String.format(Locale.US, "%03d", s);
        ayah1 = String.format(Locale.US, "%03d", a);
        return sora1.concat(ayah1).concat(".mp3");
    }

    /**
     * Builds the local file path from the same name as the URL, which lets the player find what
     * the downloader saved.
     */
    public String GenerateSoundfile(String localstr1, int s, int a) {
        return localstr1.concat("/".concat(getFileName(s, a))).trim();

    }


    //////// поток для запуска проигрывателя
    public class Playsoundfile implements Runnable {

        @Override
        public void run() {
            // Runs on the pool created by playMed, so the waits inside paly stay off the main
            // thread.
            paly();
        }
    }

    public String getCurrentURLDownlond() {
        return currentURLDownlond;
    }

    public void setCurrentURLDownlond(String currentURLDownlond) {
        this.currentURLDownlond = currentURLDownlond;
    }

    /**
     * Static, so cancelThread can cancel these tasks through any instance.
     */
    private static Future downfilethread;
    private static Future paythread;

    /**
     * An explicit intent to this service, so the notification's buttons reach onStartCommand as
     * ACTION_STOP or ACTION_SHARE.
     */
    private Intent getAudioIntent(Context context, String action) {
        return new Intent(context, MyService.class).setAction(action);
    }

    private void processPlayRequest() {
        playMed();

    }

    private void processStopRequest() {
        cancelThread(true);
    }

    private void shareIntent() {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            SearchDatabaseHandler searchDatabaseHandler = new SearchDatabaseHandler(this);
            // Shares the text of recsound's ayah; before any ayah has played, recsound is null and
            // the exception is caught, so nothing is shared.
            String value = searchDatabaseHandler.getAyahText(recsound.getSoura(), recsound.getAyah());
            searchDatabaseHandler.close();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share) + " " + getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "{" + value + "}\n"+getString(R.string.link)+"\n" + "https://play.google.com/store/apps/details?id=app.quran.offline" + "\n");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // a start from a service, outside an activity, opens a task of its own
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only builds the base notification, with a tap that opens MainActivity plus stop and share
     * buttons; setcontentNotification adds the ayah text and posts it.
     */
    private void CreateNotification() {
        intent = new Intent(this, MainActivity.class);
        contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        PendingIntent pendingIntentStop = PendingIntent.getService(getApplicationContext(),
                REQUEST_CODE_STOP,
                getAudioIntent(this, ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentShare = PendingIntent.getService(getApplicationContext(),
                REQUEST_CODE_SHARE,
                getAudioIntent(this, ACTION_SHARE),
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward, and a notification on those
        // versions needs one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent)
                    .setShowWhen(true)
                    .setAutoCancel(false)
                    .setWhen(0)
                    .addAction(R.drawable.pause, getString(R.string.off), pendingIntentStop)
                    .addAction(R.drawable.share, getString(R.string.share), pendingIntentShare)
                    .build();
        }else {
             notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setShowWhen(true)
                    .setAutoCancel(false)
                    .setWhen(0)
                    .addAction(R.drawable.pause, getString(R.string.off), pendingIntentStop)
                    .addAction(R.drawable.share, getString(R.string.share), pendingIntentShare)
                    .build();

    }

    }

    /**
     * Clearing the field makes the next setcontentNotification build the base notification again.
     */
    public void removenotificatin() {
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        } catch (Exception e) {
        }
    }

    String[] soraNames;

    public void setcontentNotification() {
        try {
            // The notification is built once, then rebuilt with the playing ayah at each update,
            // until removenotificatin clears it.
            if(notification == null)
            CreateNotification();
            content = "";
            soraNames = getResources().getStringArray(R.array.listsoraname);
            // Sura numbers start at 1 and the name array starts at 0, so sura 1 reads index 0.
            String soraName = soraNames[recsound.getSoura() - 1];
            SearchDatabaseHandler searchDatabaseHandler = new SearchDatabaseHandler(this);
            String value = searchDatabaseHandler.getAyahText(recsound.getSoura(), recsound.getAyah());
            searchDatabaseHandler.close();
            // The builder starts from the existing notification and adds a big-text style with the
            // sura name, the ayah number and the ayah text.
            notification = new NotificationCompat.Builder(this, notification).setStyle(new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(getString(R.string.soura) + " " + soraName + " " + getString(R.string.alayah) + " " + recsound.getAyah())
                    .bigText(value)).build();
            // Add as notification
            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
        }

        // The name array is loaded again on each update rather than kept between calls.
        soraNames = null;
    }

    /**
     * The setting is a number of extra plays: unset (-1) gives 1 play, and 2 gives 3.
     */
    public int getSettingRepeatCount() {
        int rcount = ReadUserSettings("repeatcount");
        if (rcount == -1)
            rcount = 0;
        rcount++;
        return rcount;

    }


    public boolean isContinueDownloadFile() {
        return continueDownloadFile;
    }

    public void setContinueDownloadFile(boolean continueDownloadFile) {
        this.continueDownloadFile = continueDownloadFile;
    }

    @Override
    public void onDestroy() {

        // Cleanup without false: the activity is not told to close.
        cancelThread(false);
    }

    /**
     * Synchronized because the player, downloader and main threads can all call it. The stop
     * values are set before the Futures are cancelled so that both loops exit through their own
     * checks.
     */
    public synchronized void cancelThread(boolean closeActivity) {
        if (closeActivity)
            sendMessage(null, CLOSE_SERVICE);

        setContinueDownloadFile(false);
        setCurrentURLDownlond("break");
        try {
            if (downfilethread != null) {
                downfilethread.cancel(true);
                downfilethread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the static player makes the next session create a new one, since this one has
        // been released.
        mediaPlayer = null;
        try {
            if (paythread != null) {
                paythread.cancel(true);
                paythread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (notificationManager != null)
                notificationManager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared database is closed only when no main activity is open to use it.
        if (mainActivity == null) {
            try {
                if (Parentctivity.databaseHandler != null)
                    Parentctivity.databaseHandler.close();
                Parentctivity.databaseHandler = null;
            } catch (Exception e) {
            }
        }

        try {
            stopSelf();
        } catch (Exception e) {
        }
    }


    /**
     * new Handler() binds to the calling thread's Looper, so the runnable runs on that thread one
     * second later; each call replaces the handler field.
     */
    public void runOnUiThread(Runnable runnable) {
        handler = new Handler();// кладем полученный ранабл в очередь
        handler.postDelayed(runnable, 1000);
    }

    public InputStream getHttpConnection(String urlString) {
        try {
            System.out.println("urlString" + urlString);
            url = new URL(urlString);
            connection = url.openConnection();
            // Only the connect attempt is limited to 5 seconds; reads have no timeout.
            connection.setConnectTimeout(5000);
            httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            int responseCode = httpConnection.getResponseCode();

            // Any other response code returns null.
            if (responseCode == HttpURLConnection.HTTP_OK)
                stream = httpConnection.getInputStream();
            else
                stream = null;
        } catch (Exception e) {
            e.printStackTrace();
            stream = null;
            if (checkInternetConnection(this))
                showMessage(getString(R.string.nofile));
            else
                showMessage(getString(R.string.notinternet));
        }
        return stream;
    }

    /**
     * Returns true when copying failed and false on success; the streams are closed only on
     * success.
     */
    public boolean NotcopyInputStreamToFile(InputStream in, File file) {
        try {

            out = new FileOutputStream(file);
            buf = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns 0 or -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            buf = null;
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            stream = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            stream = null;
            return true;
        }
        return false;
    }

    /**
     * prepare() in palyAyahFile is synchronous, so playback starts there and these callbacks do
     * nothing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Returning true makes the system call onRebind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    //////// поток для скачивания аудиофайлов
    public class DownloadFileFromURL implements Runnable {

        InputStream stream = null;
        String path = null;

        @Override
        public void run() {
            try {
                // Handles one URL per pass and ends when the flag is cleared or "break" is seen.
                while (isContinueDownloadFile()) {
                    path = CheckFiles(getIndexofread());
                    if (path.equals(null))
                        setCurrentURLDownlond(null);
                    // Waits here until the player sets a URL.
                    while (getCurrentURLDownlond() == null)
                        sleep();
                    if (getCurrentURLDownlond().equals("break"))
                        return;
                    // A null stream, whether from a non-200 response or a failure, ends the whole
                    // session.
                    stream = getHttpConnection(getCurrentURLDownlond());
                    if (stream == null) {
                        cancelThread(true);
                        return;
                    }
                    // The file is named from currentFileDownload, which the player sets just
                    // before the URL, so the name and the URL refer to the same ayah.
                    if (NotcopyInputStreamToFile(stream, new File(GenerateSoundfile(path, currentFileDownload.getSoura(), currentFileDownload.getAyah())))) {
                        cancelThread(true);

                    }
                    stream = null;
                    // Going back to null releases the player waiting in paly or palyAyahFile.
                    setCurrentURLDownlond(null);
                }
            } catch (Exception e) {
                cancelThread(true);
            }
        }
    }

}
