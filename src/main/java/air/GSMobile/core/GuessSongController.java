package air.GSMobile.core;

import air.GSMobile.R;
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

/**
 * Drives one guess-the-song round: plays the clip, checks the letters typed into the answer views,
 * and runs the store calls on worker threads that report back through the handler.
 */
public final class GuessSongController
  extends BaseManager
{
  private CrazyResultDialog resultDialog;
  private Activity activity;
  Handler handler;
  private MediaPlayer player;
  private MusicDownloader downloader = null;
  private ShareDialog shareDialog;
  private CountDownTimer blinkTimer = null;
  private DownloadStorage fileHelper;
  DataStore dataStore = null;
  private DialogHelper dialogHelper;
  /**
   * Counts wrong full attempts since the last correct one or the last image blink; it is reset to
   * 0 at 3 and on a correct answer.
   */
  private int wrongCount = 0;

  public GuessSongController(Activity paramActivity, Handler paramHandler)
  {
    super(paramActivity);
    this.activity = paramActivity;
    this.handler = paramHandler;
    this.fileHelper = new DownloadStorage(paramActivity, 2);
  }

  /**
   * Turns a JSON array into a list of its string values in order; an empty array gives an empty
   * list and a missing one null.
   */
  static List parseList(JSONArray paramJSONArray) throws JSONException
  {
    if (paramJSONArray == null)
      return null;
    ArrayList localArrayList = new ArrayList();
    int m = paramJSONArray.length();
    for (int n = 0; ; n++)
    {
      if (n >= m)
        return localArrayList;
      localArrayList.add(paramJSONArray.getString(n));
    }
  }

  /**
   * Creates the store lazily so that each background task finds it set before its thread starts.
   */
  private void initDataStore()
  {
    if (this.dataStore == null)
      this.dataStore = new DataStore(this.activity);
  }

  // Compares the first (at most 8) characters of the answer with the text of the filled views.
  private static boolean matchesAnswer(String paramString, TextView[] paramArrayOfTextView, int paramInt)
  {
    String str = "";
    for (int m = 0; ; m++)
    {
      if (m >= paramInt)
      {
        // Only the first 8 characters are compared, so the view count m must match the length
        // after this cut; for example, a 10-letter answer needs 8 views.
        if (paramString.length() > 8)
          paramString = paramString.substring(0, 8);
        return paramString.equals(str);
      }
      str = str + paramArrayOfTextView[m].getText().toString();
    }
  }

  public static String[] splitChars(String paramString)
  {
    String[] arrayOfString = new String[paramString.length()];
    for (int m = 0; ; m++)
    {
      if (m >= paramString.length())
        return arrayOfString;
      arrayOfString[m] = String.valueOf(paramString.charAt(m));
    }
  }

  /**
   * Returns the first position whose option equals the letter and whose flag in the map is true,
   * or -1. Every index below the list size must have a Boolean entry in the map, or the unboxing
   * throws.
   */
  public static int findCorrectIndex(String paramString, List paramList, HashMap paramHashMap)
  {
    int n = paramList.size();
    for (int m = 0; ; m++)
    {
      if (m >= n)
        return -1;
      if ((paramString.equals(paramList.get(m))) && (((Boolean)paramHashMap.get(m)).booleanValue()))
        return m;
    }
  }

  /**
   * This is the same as findCorrectIndex but matches a flag that is false, so the hint picks a
   * letter that has not been used yet.
   */
  public static int findUnselectedIndex(String paramString, List paramList, HashMap paramHashMap)
  {
    int n = paramList.size();
    for (int m = 0; ; m++)
    {
      if (m >= n)
        return -1;
      if ((paramString.equals(paramList.get(m))) && (!((Boolean)paramHashMap.get(m)).booleanValue()))
        return m;
    }
  }

  /**
   * A slot counts as empty when its value is 0. An empty array counts as all filled.
   */
  public static boolean allFilled(int[] paramArrayOfInt)
  {
    for (int m = 0; ; m++)
    {
      if (m >= paramArrayOfInt.length)
        return true;
      if (paramArrayOfInt[m] == 0)
        return false;
    }
  }

  /**
   * Picks the slot to hint: the first empty slot if there is one, otherwise a random filled slot
   * whose text differs from the answer, otherwise -1. The answer must be at least as long as the
   * flag array.
   */
  public static int pickHintIndex(String paramString, TextView[] paramArrayOfTextView, int[] paramArrayOfInt)
  {
    String[] arrayOfString = splitChars(paramString);
    for (int m = 0; ; m++)
    {
      if (m >= paramArrayOfInt.length)
      {
        ArrayList localArrayList = new ArrayList();
        for (int n = 0; ; n++)
        {
          if (n >= paramArrayOfInt.length)
          {
            Random localRandom = new Random();
            if (localArrayList.size() > 1)
              return ((Integer)localArrayList.get(localRandom.nextInt(localArrayList.size()))).intValue();
            if (localArrayList.size() == 1)
              return ((Integer)localArrayList.get(0)).intValue();
            return -1;
          }
          if (!arrayOfString[n].equals(paramArrayOfTextView[n].getText().toString()))
            localArrayList.add(Integer.valueOf(n));
        }
      }
      if (paramArrayOfInt[m] == 0)
        return m;
    }
  }

  /**
   * Draws each decimal digit of the number as an image cut from a strip; a negative number would
   * give the '-' character an index of -3.
   */
  public final void showNumber(LinearLayout paramLinearLayout, int paramInt)
  {
    paramLinearLayout.removeAllViews();
    char[] arrayOfChar = String.valueOf(paramInt).toCharArray();
    int n = arrayOfChar.length;
    for (int m = 0; ; m++)
    {
      if (m >= n)
        return;
      ImageView localImageView = new ImageView(this.activity);
      localImageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
      // digit character to its index in the number strip
      localImageView.setImageBitmap(BitmapUtils.getResourcePart(this.activity, R.drawable.extremely_result_num_combos, -48 + arrayOfChar[m]));
      paramLinearLayout.addView(localImageView, m);
    }
  }

  /**
   * Reads one answer per line from the asset file. On a read error it returns the lines read so
   * far, and the reader is never closed.
   */
  public final List readAnswers()
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(this.activity.getResources().getAssets().open("cgwdata/answers.txt")));
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        localArrayList.add(str);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localArrayList;
    }
    return localArrayList;
  }

  /**
   * Plays a bundled asset clip named "<name>_1.mp3". The old player is released first so that two
   * clips never overlap.
   */
  public final void playLocalMusic(String paramString)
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
      AssetFileDescriptor localAssetFileDescriptor = this.activity.getResources().getAssets().openFd("crazy_music/" + paramString + "_1.mp3");
      this.player.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
      localAssetFileDescriptor.close();
      this.player.prepare();
      this.player.setAudioStreamType(3);
      this.player.start();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // The completion listener is set even when starting failed, so the handler may still get the
    // finished message.
    this.player.setOnCompletionListener(new PlayerCompletionListener(this));
  }

  public final void stopMusic()
  {
    if ((this.player != null) && (this.player.isPlaying()))
      this.player.stop();
  }

  /**
   * Plays a downloaded clip, using the last part of the URL as its file name. A null or empty URL
   * does nothing.
   */
  public final void playMusic(String paramString)
  {
    if ((paramString == null) || ("".equals(paramString)))
      return;
    String str = paramString.substring(1 + paramString.lastIndexOf("/"));
    DownloadStorage localFileHelper = this.fileHelper;
    File localFile = localFileHelper.prepareDownloadFile("CgwDownload", str);
    // a missing or incomplete file is downloaded again instead of played
    if (localFile.length() < 1000L)
    {
      localFile.delete();
      this.downloader = new MusicDownloader(this.activity, this.handler, new String[] { paramString }, 0);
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
      FileInputStream localFileInputStream = new FileInputStream(localFile);
      this.player.setDataSource(localFileInputStream.getFD());
      localFileInputStream.close();
      this.player.prepare();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    // These run only when the clip was prepared.
    this.player.setAudioStreamType(3);
    this.player.start();
    this.player.setOnCompletionListener(new PlayerCompletionHandler(this));
  }

  /**
   * Returns null for a null array or when the conversion fails. Needs the store to have been
   * created first.
   */
  public final List parseRankings(JSONArray paramJSONArray)
  {
    List localList = null;
    if (paramJSONArray != null)
    {
      try
      {
        localList = this.dataStore.convertList(paramJSONArray);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return localList;
  }

  private void blinkText(TextView paramTextView, int paramInt, int[] paramArrayOfInt)
  {
    this.blinkTimer = new BlinkTextTimer(this, paramTextView, paramInt, paramArrayOfInt);
    this.blinkTimer.start();
  }

  /**
   * Works from the filled-slot flags (first array) and the locked flags (second array). When every
   * slot is filled, a match blinks all the views green and then submits (when mode is 1) or sends
   * message 4155. A mismatch blinks the unlocked views red. When the slots are only partly filled,
   * it only resets the colours.
   */
  public final void checkAnswer(String paramString, TextView[] paramArrayOfTextView, ImageView paramImageView, int[] paramArrayOfInt1, int[] paramArrayOfInt2, int paramInt1, int paramInt2)
  {
    int m = paramArrayOfInt1.length;
    if (allFilled(paramArrayOfInt1))
    {
      if (matchesAnswer(paramString, paramArrayOfTextView, m))
      {
        for (int n = 0; n < m; n++)
        {
          TextView localTextView2 = paramArrayOfTextView[n];
          blinkText(localTextView2, -16711936, paramArrayOfInt2);
        }
        this.wrongCount = 0;
        if (paramInt2 == 1)
        {
          submitAnswer(paramString, paramInt1);
          return;
        }
        this.handler.sendEmptyMessage(4155);
        return;
      }
      for (int i1 = 0; i1 < m; i1++)
      {
        if (paramArrayOfInt2[i1] == 0)
        {
          TextView localTextView1 = paramArrayOfTextView[i1];
          blinkText(localTextView1, -65536, paramArrayOfInt1);
        }
        else
          paramArrayOfTextView[i1].setTextColor(-16711936);
      }
      // every third wrong attempt blinks the image
      this.wrongCount = (1 + this.wrongCount);
      if (this.wrongCount == 3)
      {
        this.wrongCount = 0;
        new BlinkImageTimer(this, paramImageView).start();
      }
      return;
    }
    for (int i2 = 0; i2 < m; i2++)
    {
      if (paramArrayOfInt2[i2] == 0)
        paramArrayOfTextView[i2].setTextColor(-1);
      else
        paramArrayOfTextView[i2].setTextColor(-16711936);
    }
  }

  /**
   * Resets the colours first, then acts only on a complete, correct answer, the same way
   * checkAnswer does; a wrong answer is not counted here.
   */
  public final void markAnswer(String paramString, TextView[] paramArrayOfTextView, int[] paramArrayOfInt1, int[] paramArrayOfInt2, int paramInt1, int paramInt2)
  {
    int m = paramArrayOfInt1.length;
    for (int n = 0; n < m; n++)
    {
      if (paramArrayOfInt2[n] == 0)
        paramArrayOfTextView[n].setTextColor(-1);
      else
        paramArrayOfTextView[n].setTextColor(-16711936);
    }
    if ((allFilled(paramArrayOfInt1)) && (matchesAnswer(paramString, paramArrayOfTextView, m)))
    {
      for (int i1 = 0; i1 < m; i1++)
      {
        TextView localTextView = paramArrayOfTextView[i1];
        blinkText(localTextView, -16711936, paramArrayOfInt1);
      }
      if (paramInt2 == 1)
      {
        submitAnswer(paramString, paramInt1);
        return;
      }
      this.handler.sendEmptyMessage(4155);
    }
  }

  /**
   * The progress dialog is shown here on the calling thread and is dismissed by the task when it
   * ends.
   */
  public final void submitAnswer(String paramString, int paramInt)
  {
    initDataStore();
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.submit_crazy_answer);
    new Thread(new SubmitAnswerTask(this, paramString, paramInt)).start();
  }

  public final Animation loadAnimation(int paramInt)
  {
    Animation localAnimation = AnimationUtils.loadAnimation(this.activity, paramInt);
    localAnimation.setFillAfter(true);
    localAnimation.setInterpolator(new LinearInterpolator());
    return localAnimation;
  }

  public final void initPrefs()
  {
    initDataStore();
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.loading);
    new Thread(new StatusCheckTask(this)).start();
  }

  public final void loadAnswers()
  {
    initDataStore();
    ProgressDialogHelper.showWithMessageRes(this.activity, R.string.loading);
    new Thread(new LoadQuestionTask(this)).start();
  }

  public final void checkRecord()
  {
    initDataStore();
    new Thread(new CheckStateTask(this)).start();
  }

  public final List getRecords()
  {
    if (this.database == null)
      this.database = new DbManager(this.activity);
    return this.database.getCrazySongs();
  }

  public final void showSubmitDialog(DialogInterface.OnClickListener paramOnClickListener, int paramInt)
  {
    if (this.dialogHelper == null)
      this.dialogHelper = new DialogHelper(this.activity);
    if (paramInt == 0)
    {
      this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_submit_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, paramOnClickListener);
      return;
    }
    this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_fail_msg, R.string.dialog_crazy_fail_btn1, R.string.dialog_crazy_fail_btn2, paramOnClickListener);
  }

  public final void recordStat(int paramInt1, int paramInt2)
  {
    if (this.database == null)
      this.database = new DbManager(this.activity);
    this.database.setCrazySongHelp(paramInt1, paramInt2);
  }

  public final void showResult(int paramInt1, String paramString, int paramInt2, int paramInt3)
  {
    this.resultDialog = new CrazyResultDialog(this.activity, this.handler, paramInt1, paramString, paramInt2, paramInt3);
    this.resultDialog.show();
  }

  public final void shareResult(String paramString1, String paramString2)
  {
    String str1 = GeneralUtils.pickRandomString(this.activity, R.array.share_crazy_title);
    String str2 = GeneralUtils.pickRandomString(this.activity, R.array.share_crazy_summary);
    int m;
    if (new Random().nextInt(2) == 0)
      m = R.drawable.share_crazy0;
    else
      m = R.drawable.share_crazy1;
    this.shareDialog = new ShareDialog(this.activity, this.handler, str1, str2, str2, "", m);
    // The song id is added to the end of the share link as is, without encoding.
    this.shareDialog.setMusic(paramString1, "http://YOUR_APP_ID.qzone.qzoneapp.com/guesssong/index.ngi?songid=" + paramString2);
    this.shareDialog.show(new int[] { 259, 260 });
  }

  public final void fetchData(Handler paramHandler)
  {
    if (this.dataStore == null)
      this.dataStore = new DataStore(this.activity);
    new Thread(new FetchPayloadTask(this, paramHandler)).start();
  }

  public final void useItem(String paramString, int paramInt)
  {
    ProgressDialogHelper.show(this.activity);
    initDataStore();
    new Thread(new UseItemTask(this, paramString, paramInt)).start();
  }

  /**
   * Posts message 4149 every 2 s with no delay at the start. The Timer is never kept, so this
   * polling cannot be cancelled from here.
   */
  public final void startPolling()
  {
    new Timer().schedule(new PeriodicPollTask(this), 0L, 2000L);
  }

  public final void showRestartDialog(DialogInterface.OnClickListener paramOnClickListener, int paramInt)
  {
    if (this.dialogHelper == null)
      this.dialogHelper = new DialogHelper(this.activity);
    if (paramInt == 0)
    {
      this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_restart_msg, R.string.cancel, R.string.dialog_crazy_restart, paramOnClickListener);
      return;
    }
    this.dialogHelper.showConfirmDialog(R.string.dialog_crazy_restart_msg_online, R.string.cancel, R.string.dialog_crazy_restart, paramOnClickListener);
  }
}
