/*
 * Runs the game screen for guessing a song letter by letter. Checking methods colour and blink the
 * letter TextViews against the answer and keep a count of wrong attempts. Server calls first
 * create the DataStore lazily. Some of them show a progress dialog, and each then starts a
 * Runnable on a new Thread that reports the outcome to the Handler as HandlerCode messages. Music
 * plays from an asset or a downloaded file, and a completion listener posts the end-of-music code
 * to the same Handler.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.contest.MusicDownloader;
import air.GSMobile.database.DbManager;
import air.GSMobile.dialog.CrazyResultDialog;
import air.GSMobile.dialog.ShareDialog;
import air.GSMobile.freegift.DataStore;
import air.GSMobile.share.BitmapUtils;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ProgressDialogHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public final class GuessSongController
  extends BaseManager
{
  private CrazyResultDialog resultDialog;
  Activity activity;
  Handler handler;
  /**
   * Only one player is kept: both play methods release the previous player before they create a
   * new one.
   */
  private MediaPlayer player;
  private MusicDownloader downloader = null;
  private ShareDialog shareDialog;
  private CountDownTimer blinkTimer = null;
  private DownloadStorage fileHelper;
  /**
   * Created lazily by the server-call methods; the task classes read it from their own threads, so
   * it must be set before they start.
   */
  DataStore dataStore = null;
  private DialogHelper dialogHelper;
  /**
   * Counts wrong full attempts in checkAnswer since the last correct answer or image blink, and
   * drops back to 0 on reaching 3.
   */
  private int wrongCount = 0;

  public GuessSongController(Activity activity, Handler handler)
  {
    super(activity);
    this.activity = activity;
    this.handler = handler;
    this.fileHelper = new DownloadStorage(activity, 2);
  }

  /**
   * Turns a JSON array into a list of its string values in order; an empty array gives an empty
   * list and a missing one null.
   */
  static List parseList(JSONArray array) throws JSONException
  {
    if (array == null)
      return null;
    ArrayList list = new ArrayList();
    int length = array.length();
    // Reads each element with getString, in order; a JSONException from it reaches the caller.
    for (int i = 0; ; i++)
    {
      if (i >= length)
        return list;
      list.add(array.getString(i));
    }
  }

  private void initDataStore()
  {
    if (this.dataStore == null)
      this.dataStore = new DataStore(this.activity);
  }

  // Compares the first (at most 8) characters of the answer with the text of the filled views.
  private static boolean matchesAnswer(String answer, TextView[] views, int viewCount)
  {
    String str = "";
    for (int i = 0; ; i++)
    {
      if (i >= viewCount)
      {
        // Only the first 8 characters are compared, so viewCount must match the length
        // after this cut; for example, a 10-letter answer needs 8 views.
        if (answer.length() > 8)
          answer = answer.substring(0, 8);
        return answer.equals(str);
      }
      // Joins the view texts in order, e.g. views "A", "B", "C" give "ABC".
      str = str + views[i].getText().toString();
    }
  }

  /**
   * Gives one entry per char, so an empty string gives an empty array and a surrogate pair takes
   * two entries.
   */
  public static String[] splitChars(String text)
  {
    String[] chars = new String[text.length()];
    for (int i = 0; ; i++)
    {
      if (i >= text.length())
        return chars;
      chars[i] = String.valueOf(text.charAt(i));
    }
  }

  /**
   * Returns the first index whose option equals letter and is marked true in checkedMap, or -1.
   * The map must hold a Boolean under every Integer index, because a missing key fails on
   * unboxing.
   */
  public static int findCorrectIndex(String letter, List options, HashMap checkedMap)
  {
    int size = options.size();
    for (int i = 0; ; i++)
    {
      if (i >= size)
        return -1;
      if ((letter.equals(options.get(i))) && (((Boolean)checkedMap.get(i)).booleanValue()))
        return i;
    }
  }

  /**
   * Same search as findCorrectIndex, but it looks for an option still marked false.
   */
  public static int findUnselectedIndex(String letter, List options, HashMap checkedMap)
  {
    int size = options.size();
    for (int i = 0; ; i++)
    {
      if (i >= size)
        return -1;
      if ((letter.equals(options.get(i))) && (!((Boolean)checkedMap.get(i)).booleanValue()))
        return i;
    }
  }

  /**
   * An empty array counts as all filled.
   */
  public static boolean allFilled(int[] filled)
  {
    for (int i = 0; ; i++)
    {
      if (i >= filled.length)
        return true;
      if (filled[i] == 0)
        return false;
    }
  }

  /**
   * Prefers the first index whose flag is 0. When every slot is filled, it picks at random among
   * slots whose view text differs from the answer character, and returns -1 if none differ. For
   * example, answer "ABC" with views "A", "X", "Y" picks 1 or 2. The answer and views must be at
   * least as long as filled.
   */
  public static int pickHintIndex(String answer, TextView[] views, int[] filled)
  {
    String[] chars = splitChars(answer);
    for (int i = 0; ; i++)
    {
      if (i >= filled.length)
      {
        ArrayList candidates = new ArrayList();
        for (int j = 0; ; j++)
        {
          if (j >= filled.length)
          {
            Random random = new Random();
            if (candidates.size() > 1)
              return ((Integer)candidates.get(random.nextInt(candidates.size()))).intValue();
            if (candidates.size() == 1)
              return ((Integer)candidates.get(0)).intValue();
            return -1;
          }
          if (!chars[j].equals(views[j].getText().toString()))
            candidates.add(Integer.valueOf(j));
        }
      }
      if (filled[i] == 0)
        return i;
    }
  }

  public final void showNumber(LinearLayout layout, int number)
  {
    // Clears the layout first, so repeated calls replace the previous number.
    layout.removeAllViews();
    char[] digits = String.valueOf(number).toCharArray();
    int count = digits.length;
    for (int i = 0; ; i++)
    {
      if (i >= count)
        return;
      ImageView imageView = new ImageView(this.activity);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
      // digit character to its index in the number strip
      imageView.setImageBitmap(BitmapUtils.getResourcePart(this.activity, R.drawable.extremely_result_num_combos, -48 + digits[i]));
      layout.addView(imageView, i);
    }
  }

  public final List readAnswers()
  {
    ArrayList answers = new ArrayList();
    try
    {
      // Each line of the asset becomes one answer. On any exception the lines read so far are
      // returned, which may be an empty list.
      BufferedReader reader = new BufferedReader(new InputStreamReader(this.activity.getResources().getAssets().open("cgwdata/answers.txt")));
      while (true)
      {
        String str = reader.readLine();
        if (str == null)
          break;
        answers.add(str);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return answers;
    }
    return answers;
  }

  public final void playLocalMusic(String name)
  {
    if (this.player != null)
    {
      this.player.release();
      this.player = null;
    }
    this.player = new MediaPlayer();
    try
    {
      this.player.reset();
      // The asset path is crazy_music/<name>_1.mp3. If opening or preparing fails, the error is
      // only printed and the new player is left unstarted.
      AssetFileDescriptor afd = this.activity.getResources().getAssets().openFd("crazy_music/" + name + "_1.mp3");
      this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      afd.close();
      this.player.prepare();
      // Stream type 3 is AudioManager.STREAM_MUSIC.
      this.player.setAudioStreamType(3);
      this.player.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Added even when playback failed, so the listener is on whatever player is held now.
    this.player.setOnCompletionListener(new PlayerCompletionListener(this));
  }

  public final void stopMusic()
  {
    if ((this.player != null) && (this.player.isPlaying()))
      this.player.stop();
  }

  public final void playMusic(String url)
  {
    if ((url == null) || ("".equals(url)))
      return;
    // The local name is the text after the last '/', e.g. a URL ending "/x/song.mp3" is stored as
    // "song.mp3" under CgwDownload.
    String str = url.substring(1 + url.lastIndexOf("/"));
    DownloadStorage storage = this.fileHelper;
    File file = storage.prepareDownloadFile("CgwDownload", str);
    // a missing or incomplete file is downloaded again instead of played
    if (file.length() < 1000L)
    {
      file.delete();
      this.downloader = new MusicDownloader(this.activity, this.handler, new String[] { url }, 0);
      // This call starts a download and returns without playing; MusicDownloader reports to the
      // same handler.
      this.downloader.startLoading();
      return;
    }
    if (this.player != null)
    {
      this.player.release();
      this.player = null;
    }
    this.player = new MediaPlayer();
    try
    {
      this.player.reset();
      FileInputStream input = new FileInputStream(file);
      this.player.setDataSource(input.getFD());
      input.close();
      this.player.prepare();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // The new player stays held but unprepared, and no completion listener is attached.
      return;
    }
    // These run only when the clip was prepared.
    this.player.setAudioStreamType(3);
    this.player.start();
    this.player.setOnCompletionListener(new PlayerCompletionHandler(this));
  }

  public final List parseRankings(JSONArray rankArray)
  {
    // Returns null when the array is null or conversion fails. It does not create dataStore, so
    // another call must have done so first.
    List rankings = null;
    if (rankArray != null)
    {
      try
      {
        rankings = this.dataStore.convertList(rankArray);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return rankings;
  }

  private void blinkText(TextView textView, int color, int[] answerFlags)
  {
    // Each call overwrites blinkTimer, so a loop keeps only the last timer there while the earlier
    // ones keep running.
    this.blinkTimer = new BlinkTextTimer(this, textView, color, answerFlags);
    this.blinkTimer.start();
  }

  public final void checkAnswer(String answer, TextView[] views, ImageView image, int[] filled, int[] locked, int step, int mode)
  {
    int count = filled.length;
    // There are three outcomes: all filled and correct, all filled and wrong, or not yet complete.
    // Colours: -16711936 is opaque green, -65536 opaque red, -1 white.
    if (allFilled(filled))
    {
      if (matchesAnswer(answer, views, count))
      {
        for (int i = 0; i < count; i++)
        {
          TextView textView = views[i];
          // The final colour after the blink depends on locked, not filled.
          blinkText(textView, -16711936, locked);
        }
        this.wrongCount = 0;
        if (mode == 1)
        {
          // Mode 1 submits to the server; any other mode posts the offline right-answer code
          // straight away.
          submitAnswer(answer, step);
          return;
        }
        this.handler.sendEmptyMessage(HandlerCode.CRAZY_OFFLINE_RIGHT_ANSWER);
        return;
      }
      for (int i = 0; i < count; i++)
      {
        // Locked letters stay green; only the letters the player placed blink red, ending by the
        // filled flags, which were all nonzero when checked.
        if (locked[i] == 0)
        {
          TextView textView = views[i];
          blinkText(textView, -65536, filled);
        }
        else
          views[i].setTextColor(-16711936);
      }
      // every third wrong attempt blinks the image
      this.wrongCount = (1 + this.wrongCount);
      if (this.wrongCount == 3)
      {
        this.wrongCount = 0;
        // Reached on the 3rd, 6th, 9th... wrong attempt since the last correct one.
        new BlinkImageTimer(this, image).start();
      }
      return;
    }
    for (int i = 0; i < count; i++)
    {
      if (locked[i] == 0)
        views[i].setTextColor(-1);
      else
        views[i].setTextColor(-16711936);
    }
  }

  /**
   * Like checkAnswer, it resets colours first and acts only on a complete, correct answer. It
   * never blinks red and never changes wrongCount.
   */
  public final void markAnswer(String answer, TextView[] views, int[] filled, int[] locked, int step, int mode)
  {
    int count = filled.length;
    for (int i = 0; i < count; i++)
    {
      if (locked[i] == 0)
        views[i].setTextColor(-1);
      else
        views[i].setTextColor(-16711936);
    }
    if ((allFilled(filled)) && (matchesAnswer(answer, views, count)))
    {
      for (int i = 0; i < count; i++)
      {
        TextView textView = views[i];
        blinkText(textView, -16711936, filled);
      }
      if (mode == 1)
      {
        submitAnswer(answer, step);
        return;
      }
      this.handler.sendEmptyMessage(HandlerCode.CRAZY_OFFLINE_RIGHT_ANSWER);
    }
  }

  public final void submitAnswer(String answer, int step)
  {
    initDataStore();
    // SubmitAnswerTask dismisses this dialog when it finishes.
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.submit_crazy_answer);
    new Thread(new SubmitAnswerTask(this, answer, step)).start();
  }

  public final Animation loadAnimation(int animId)
  {
    Animation animation = AnimationUtils.loadAnimation(this.activity, animId);
    // fillAfter keeps the view in the end state of the animation.
    animation.setFillAfter(true);
    animation.setInterpolator(new LinearInterpolator());
    return animation;
  }

  public final void createCrazy()
  {
    initDataStore();
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.loading);
    // StatusCheckTask dismisses the dialog after it sends its result.
    new Thread(new StatusCheckTask(this)).start();
  }

  public final void loadQuestion()
  {
    initDataStore();
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.loading);
    // LoadQuestionTask itself does not dismiss this dialog, so the handler side must.
    new Thread(new LoadQuestionTask(this)).start();
  }

  public final void replayCrazy()
  {
    initDataStore();
    // No progress dialog is shown; CheckStateTask only sends a success or fail code.
    new Thread(new CheckStateTask(this)).start();
  }

  public final List getCrazySongs()
  {
    // database is created on first use and then reused by setCrazySongHelp.
    if (this.database == null)
      this.database = new DbManager(this.activity);
    return this.database.getCrazySongs();
  }

  public final void showSubmitDialog(DialogInterface.OnClickListener listener, int type)
  {
    if (this.dialogHelper == null)
      this.dialogHelper = new DialogHelper(this.activity);
    // Type 0 picks the submit-failure text and any other value picks the general failure text; the
    // buttons are the same.
    if (type == 0)
    {
      this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_submit_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, listener);
      return;
    }
    this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, listener);
  }

  public final void setCrazySongHelp(int index, int itemType)
  {
    if (this.database == null)
      this.database = new DbManager(this.activity);
    this.database.setCrazySongHelp(index, itemType);
  }

  public final void showResult(int step, String answer, int mode, int result)
  {
    this.resultDialog = new CrazyResultDialog(this.activity, this.handler, step, answer, mode, result);
    this.resultDialog.show();
  }

  public final void shareResult(String mp3Url, String songId)
  {
    String title = GeneralUtils.pickRandomString(this.activity, R.array.share_crazy_title);
    String summary = GeneralUtils.pickRandomString(this.activity, R.array.share_crazy_summary);
    int imageRes;
    // Each of the two share images has an even chance; the summary is passed twice.
    if (new Random().nextInt(2) == 0)
      imageRes = R.drawable.share_crazy0;
    else
      imageRes = R.drawable.share_crazy1;
    this.shareDialog = new ShareDialog(this.activity, this.handler, title, summary, summary, "", imageRes);
    this.shareDialog.setMusic(mp3Url, "http://YOUR_APP_ID.qzone.qzoneapp.com/guesssong/index.ngi?songid=" + songId);
    this.shareDialog.show(new int[] { 259, 260 });
  }

  public final void loadBoard(Handler replyHandler)
  {
    if (this.dataStore == null)
      this.dataStore = new DataStore(this.activity);
    // Replies go to replyHandler, not to the controller's handler.
    new Thread(new FetchPayloadTask(this, replyHandler)).start();
  }

  public final void useItem(String itemId, int index)
  {
    // The dialog is shown before the task starts, and UseItemTask dismisses it.
    ProgressDialogHelper.show(this.activity);
    initDataStore();
    new Thread(new UseItemTask(this, itemId, index)).start();
  }

  /**
   * Posts message 4149 every 2 s with no delay at the start, until the screen is finishing. The
   * Timer is never kept, so this polling cannot be cancelled from here.
   */
  public final void startPolling()
  {
    // The Timer thread keeps running until the task cancels itself.
    new Timer().schedule(new PeriodicPollTask(this), 0L, 2000L);
  }

  public final void showRestartDialog(DialogInterface.OnClickListener listener, int mode)
  {
    if (this.dialogHelper == null)
      this.dialogHelper = new DialogHelper(this.activity);
    // Mode 0 uses the offline restart text; any other value uses the online one.
    if (mode == 0)
    {
      this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_restart_msg, R.string.cancel, R.string.dialog_crazy_restart, listener);
      return;
    }
    this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_restart_msg_online, R.string.cancel, R.string.dialog_crazy_restart, listener);
  }
}
