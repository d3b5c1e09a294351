/*
 * Shows the detail screen for one app-wall task and lets the user act on it. onCreate builds the
 * whole view tree in code through DetailLayout, which also fills the activity's view fields.
 * onResume requests the task details over HTTP. parseTaskInfo turns the response JSON into
 * taskInfo, and updateDetailView and showImages then fill the views from it. The layout must exist
 * and taskInfo must be set before either render method runs; finish cancels any download and hands
 * taskId and status back to the caller.
 */
package com.obrabex.apps.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrabex.apps.appwall.model.TaskInfo;
import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.ui.SizeProgressBar;
import com.obrabex.apps.appwall.util.AppUtils;
import com.obrabex.apps.appwall.util.DisplayUtil;
import com.obrabex.apps.appwall.util.Downloader;
import com.obrabex.apps.appwall.util.HttpRequest;
import com.obrabex.apps.appwall.util.ImageLoader;
import com.obrabex.apps.appwall.util.LogUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCWDetailActivity extends Activity {
    
    /**
     * Package-private so the static helpers and listeners can read and replace it. It is null
     * until parseTaskInfo runs, and it is cleared again in finish.
     */
    TaskInfo taskInfo;
    
    private ImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView descView;
    private TextView conditionView;
    private TextView introView;
    private LinearLayout imageContainer;
    
    //将在layout中被赋值
    Button actionButton;
    SizeProgressBar progressBar;
    /**
     * Null until startDownload runs. finish cancels it, and onResume skips updateDetailView while
     * its downloading flag is set.
     */
    Downloader downloader;
    
    private DetailLayout rootView;
    /**
     * Static, so every instance shares it. While it is true, onResume fetches the details again
     * instead of reusing taskInfo, and finish sets it back to true.
     */
    public static boolean needsReload = true;//防止读取缓存
    
    /**
     * Both thumbnail sizes are in dp and are multiplied by DisplayUtil.density where they are
     * used. The extra 6 px covers the 3 px frame padding on each side.
     */
    private final int thumbHeight = 210;//preview图片的高度
    private final int thumbWidth = 126;//preview图片的宽度
    private final int dividerColor = 0xffdddddd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before DetailLayout is built, because the layout sizes everything through
        // DisplayUtil.density.
        DisplayUtil.init(this);

        // The view fields (iconView, actionButton, progressBar and the rest) are non-null only
        // after this constructor has run.
        rootView = new DetailLayout(this);
        setContentView(rootView);
    }
    
    /**
     * Needs taskInfo and the layout. It loads the icon, checks whether the APK is on disk or the
     * package is installed, fills the text views, and picks the action button's label and click
     * listener.
     */
    final void updateDetailView(){
        ImageLoader loader = new ImageLoader();
        loader.loadImage(this, taskInfo.iconUrl, iconView);
    
        // The APK counts as downloaded if a file exists at either of the first two resolved paths.
        String[] fileNames = AppUtils.resolveDownloadPaths(this, "download", taskInfo.packageName + ".apk");
        File file1 = new File(fileNames[0]);
        File file2 = new File(fileNames[1]);
        LogUtil.logInfo("file1 = " + file1.getAbsolutePath());
        LogUtil.logInfo("file2 = " + file2.getAbsolutePath());
        
        boolean hasDownload = file1.exists() || file2.exists();
        LogUtil.logInfo("hasDownload = " + hasDownload);
        boolean hasInstall = AppUtils.isInstalled(this, taskInfo.packageName);
        
        titleView.setText(taskInfo.title);
        descView.setText(taskInfo.summary);
        sizeView.setText(taskInfo.packSize);
        
        // The button depends on status, then on install and download state. Example: status 0, not
        // installed, with only file2 present, gives "立即安装" and a SaveStateAndInstallListener. Any
        // status other than 0, 1 or 2 leaves the button's earlier text and listener unchanged.
        switch(taskInfo.status){
            case 0:
                if(hasInstall){
                    actionButton.setText("打开应用");
                    actionButton.setOnClickListener(new OpenAppWithTipListener(this));
                }
                else{
                    if(hasDownload){
                        actionButton.setText("立即安装");
                        actionButton.setOnClickListener(new SaveStateAndInstallListener(this, file1, file2));
                    }
                    else{
                        actionButton.setText("立即下载");
                        actionButton.setOnClickListener(new StartTaskClickListener(this));
                    }
                }
                break;
            case 1:
                actionButton.setText("领取奖励");
                actionButton.setOnClickListener(new RetryTaskClickListener(this));
                break;
            case 2:
                if(hasInstall){
                    actionButton.setText("打开应用");
                    actionButton.setOnClickListener(new OpenAppListener(this));
                }
                else if(hasDownload){
                    actionButton.setText("立即安装");
                    actionButton.setOnClickListener(new DetailApkInstallClickListener(this, file1, file2));
                }        
                else{
                    // No listener is set in this branch, so a listener attached by an earlier call
                    // stays on the button.
                    actionButton.setText("已领取");
                }
                break;
        }
        
        conditionView.setText(taskInfo.condition);
        introView.setText(taskInfo.introduction);
        progressBar.setMax(1000);
    }
    
    static void requestTip(VCWDetailActivity activity, Activity target, String tip) {
        // Does nothing when the target is null or already finishing. Otherwise the tip goes to
        // AppWallHelper.finishTask, with a SubmitTaskCallback as the callback.
        if (target != null && !target.isFinishing()) {
            AppWallHelper.finishTask(target, tip, new SubmitTaskCallback(activity, target, tip));
        }
    }
    
    /**
     * 请求领取奖励
     */
    static void getAward(VCWDetailActivity activity, String taskId) {
        // When no reward callback is registered, only a toast is shown. Otherwise a loading dialog
        // opens and the task pick URL is requested with the app id, task id, device token and
        // of=json. The dialog and the task id are passed to ApkStatusCallback.
        if (AppWallHelper.rewardCallback == null) {
            Toast.makeText(activity, "重新进入页面，即可领取奖励", Toast.LENGTH_SHORT).show();
        }
        else {
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            HttpRequest request = new HttpRequest(new ApkStatusCallback(activity, dialog, taskId));
            request.addParam("app_id", AppWallHelper.getAppId(activity));
            request.addParam("task_id", taskId);
            request.addParam("device_token", AppWallHelper.getPhoneId(activity));
            request.addParam("of", "json");
            request.execute(HttpRequest.taskPickUrl);
        }
    }
    
    /**
     * 解析任务详情的json数据
     */
    static void parseTaskInfo(VCWDetailActivity activity, JSONObject object) throws JSONException {
        // Every key is required, because getString and getInt throw JSONException when a key is
        // missing. All reads happen before taskInfo is assigned, so a bad response leaves the
        // previous taskInfo in place.
        JSONObject data = object.getJSONObject("data");
        String id = data.getString("id");
        String icon = data.getString("icon");
        String title = data.getString("title");
        String msg = data.getString("msg");
        String condition = data.getString("condition");
        String downloadUrl = data.getString("downloadURL");
        String introduction = data.getString("introductionmsg");
        String tips = data.getString("tips");
        int status = data.getInt("status");
        String packName = data.getString("packName");
        String packSize = data.getString("packSize");
        // Each element must be an object with a "url" string. An empty array gives a zero-length
        // imageUrls, and showImages then adds no thumbnails.
        JSONArray imageArray = data.getJSONArray("images");
        String[] images = new String[imageArray.length()];
        for(int i = 0; i < imageArray.length(); ++i){
            images[i] = imageArray.getJSONObject(i).getString("url");
        }
        // The constructor takes six values; the remaining fields are assigned right after it.
        activity.taskInfo = new TaskInfo(id, icon, title, msg, status, packName);
        TaskInfo info = activity.taskInfo;
        info.condition = condition;
        info.downloadUrl = downloadUrl;
        info.introduction = introduction;
        info.tip = tips;
        info.packSize = packSize;
        info.imageUrls = images;
    }

    @Override
    public void finish() {
        if(downloader != null){
            downloader.cancel();
        }
        // The result is always RESULT_OK. When taskInfo is null, the intent carries no extras.
        Intent intent = new Intent();
        if(taskInfo != null){
            intent.putExtra("taskId", taskInfo.taskId);
            intent.putExtra("state", taskInfo.status);
        }
        setResult(RESULT_OK, intent);
        taskInfo = null;
        needsReload = true;
        super.finish();
    }
    
    /**
     * Stacks the screen from top to bottom: a title bar, an icon and title row, a divider, the
     * condition text, the action button, a hidden progress bar, an intro header, the scrolling
     * intro and the thumbnail strip. Sizes in dp are scaled by density, while many margins and
     * paddings are raw pixels.
     */
    final class DetailLayout extends LinearLayout{

        public DetailLayout(Context context) {
            super(context);
            
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(0xfff1f1ef);
            
            // title_bar
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setOrientation(LinearLayout.HORIZONTAL);
            titleBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(50*DisplayUtil.density)));
            titleBar.setBackgroundDrawable(DisplayUtil.loadDrawable(context, "VCW_top.png"));
            
            int tbEdge = (int)(10*DisplayUtil.density);
            ImageButton ibTBBack = new ImageButton(context);
            LayoutParams parTBBack = new LayoutParams((int)(30*DisplayUtil.density), (int)(30*DisplayUtil.density));
            parTBBack.setMargins(tbEdge, tbEdge, tbEdge, tbEdge);
            ibTBBack.setLayoutParams(parTBBack);
            ibTBBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ibTBBack.setBackgroundDrawable(DisplayUtil.loadDrawable(context, "VCW_back.png"));
            ibTBBack.setOnClickListener(new TitleBarBackListener(this));
            titleBar.addView(ibTBBack);
            
            TextView tvTitle = new TextView(context);
            LayoutParams parTBTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50*DisplayUtil.density));
            parTBTitle.weight = 1;
            tvTitle.setLayoutParams(parTBTitle);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(24f);
            tvTitle.setTextColor(0xffffffff);
            tvTitle.setText("做任务拿礼包");
            titleBar.addView(tvTitle);
            
            // An invisible button that keeps space on the right, so the weight-1 title sits
            // between two side elements.
            ImageButton ibTBTmp = new ImageButton(context);
            ibTBTmp.setLayoutParams(new LayoutParams((int)(60*DisplayUtil.density), (int)(40*DisplayUtil.density)));
            ibTBTmp.setVisibility(View.INVISIBLE);
            titleBar.addView(ibTBTmp);
            
            this.addView(titleBar);
            

            LinearLayout llappinfo = new LinearLayout(context);
            llappinfo.setOrientation(LinearLayout.HORIZONTAL);
            // The 60 dp icon plus 20 px for the 10 px top and bottom padding. At density 2 this is
            // 120 + 20 = 140 px.
            LayoutParams parAppinfo = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60*DisplayUtil.density)+20);
            llappinfo.setLayoutParams(parAppinfo);
            
            llappinfo.setPadding(10, 10, 10, 10);
            
            iconView = new ImageView(context);
            iconView.setLayoutParams(new LayoutParams((int)(60*DisplayUtil.density), (int)(60*DisplayUtil.density)));
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            llappinfo.addView(iconView);
            
            LinearLayout subinfo = new LinearLayout(context);
            subinfo.setOrientation(LinearLayout.VERTICAL);
            subinfo.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            subinfo.setPadding(10, 0, 10, 0);
            
                LinearLayout titledesc = new LinearLayout(context);
                titledesc.setOrientation(LinearLayout.HORIZONTAL);
                titledesc.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(26*DisplayUtil.density)));
                titledesc.setGravity(Gravity.BOTTOM);
                
                    titleView = new TextView(context);
                    titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
                    titleView.setTextSize(20f);
                    LogUtil.logInfo("TextSize = " + titleView.getTextSize());
                    titleView.setTextColor(0xff363636);
                    titleView.setSingleLine();
                    titledesc.addView(titleView);
                    
                    sizeView = new TextView(context);
                    LayoutParams vgpsizeview = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    vgpsizeview.setMargins((int)(10*DisplayUtil.density), 0, 0, 0);
                    sizeView.setLayoutParams(vgpsizeview);
                    sizeView.setTextColor(0xffacacac);
                    titledesc.addView(sizeView);
                subinfo.addView(titledesc);
                
                descView = new TextView(context);
                descView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(34*DisplayUtil.density)));
                descView.setTextColor(0xff323232);
                descView.setMaxLines(2);
                subinfo.addView(descView);
                
            llappinfo.addView(subinfo);
            this.addView(llappinfo);
            
            ImageView imgDivider = new ImageView(context);
            LayoutParams parImgDivider = new LayoutParams(LayoutParams.FILL_PARENT, 1);
            int divideMargin = 10;
            parImgDivider.setMargins(divideMargin, 0, divideMargin, 0);
            imgDivider.setLayoutParams(parImgDivider);
            imgDivider.setBackgroundColor(dividerColor);
            this.addView(imgDivider);
            
            conditionView = new TextView(context);
            conditionView.setTextColor(0xffacacac);
            conditionView.setPadding(10, 0, 10, 0);
            this.addView(conditionView);
            
            actionButton = new Button(context);
            actionButton.setBackgroundDrawable(DisplayUtil.loadDrawable(context, "VCW_button.png"));
            actionButton.setTextColor(0xffffffff);
            actionButton.setTextSize(16f);
            LayoutParams parLinstall = new LayoutParams(LayoutParams.FILL_PARENT, (int)(40*DisplayUtil.density));
            parLinstall.setMargins(10, 0, 10, 0);
            actionButton.setLayoutParams(parLinstall);
            this.addView(actionButton);
            
            progressBar = new SizeProgressBar(context);
            // 40 dp minus the 20 px taken by the top and bottom margins set below.
            LayoutParams parLPB = new LayoutParams(LayoutParams.FILL_PARENT, (int)(40*DisplayUtil.density) - 20);
            parLPB.setMargins(10, 10, 10, 10);
            progressBar.setLayoutParams(parLPB);
            // Starts hidden and takes no space.
            progressBar.setVisibility(View.GONE);
            this.addView(progressBar);
            
            LinearLayout divide = new LinearLayout(context);
            divide.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams parLDivide = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            parLDivide.setMargins(10, 10, 10, 0);
            divide.setLayoutParams(parLDivide);
            divide.setGravity(Gravity.CENTER);
                TextView tvIntro = new TextView(context);
                tvIntro.setText("应用介绍:");
                tvIntro.setTextColor(0xff323232);
                divide.addView(tvIntro);
                
                ImageView imgIntro = new ImageView(context);
                imgIntro.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
                imgIntro.setBackgroundColor(dividerColor);
                divide.addView(imgIntro);
            this.addView(divide);
            
            ScrollView svIntro = new ScrollView(context);
            LayoutParams parIntro = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the intro scroll take the leftover height, which keeps the thumbnail
            // strip at the bottom.
            parIntro.weight = 1;
            svIntro.setLayoutParams(parIntro);
            svIntro.setScrollbarFadingEnabled(false);
                introView = new TextView(context);
                LayoutParams parLintro = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                introView.setLayoutParams(parLintro);
                introView.setTextColor(0xff323232);
                introView.setPadding(10, 0, 10, 0);
                svIntro.addView(introView);
            this.addView(svIntro);
            
            HorizontalScrollView hsv = new HorizontalScrollView(context);
            hsv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // The strip's height matches one framed thumbnail. At density 1.5 it is 315 + 6 = 321
            // px.
            LayoutParams parHSV = new LayoutParams(LayoutParams.FILL_PARENT, (int)(thumbHeight*DisplayUtil.density)+6);
            parHSV.setMargins(0, 5, 0, 0);
            hsv.setLayoutParams(parHSV);
                imageContainer = new LinearLayout(context);
                imageContainer.setOrientation(LinearLayout.HORIZONTAL);
                imageContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(thumbHeight*DisplayUtil.density)+6));
                hsv.addView(imageContainer);
            this.addView(hsv);
            
        }
    }
    
    /**
     * 显示应用图片
     */
    final void showImages(){
        // Returns without doing anything before the data or the layout exists.
        if(taskInfo == null || imageContainer == null){
            return;
        }
        
        // The strip is rebuilt on every call, so a repeated onResume does not duplicate
        // thumbnails.
        imageContainer.removeAllViews();
        
        for(int i = 0; i < taskInfo.imageUrls.length; ++i){
            ImageView iView = new ImageView(this);
            iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // At density 2 each frame is 252 + 6 = 258 px wide and 420 + 6 = 426 px tall, plus 5
            // px margins on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(thumbWidth * DisplayUtil.density) + 6, (int)(thumbHeight * DisplayUtil.density) + 6);
            params.setMargins(5, 0, 5, 0);
            iView.setLayoutParams(params);
            iView.setBackgroundDrawable(DisplayUtil.loadDrawable(this, "VCW_kuang.png"));
            iView.setPadding(3, 3, 3, 3);
            ImageLoader loader = new ImageLoader();
            loader.loadImage(this, taskInfo.imageUrls[i], iView);
            imageContainer.addView(iView);
        }
    }
    
    /**
     * 开始下载应用
     */
    static void startDownload(VCWDetailActivity activity) {
        // Requires taskInfo. Any earlier downloader is replaced, and its file goes under
        // "download" as the package name plus ".vcp".
        activity.downloader = new Downloader(activity, activity.taskInfo.downloadUrl);
        activity.downloader.setListener(new DetailDownloadListener(activity));
        activity.downloader.setTarget("download", activity.taskInfo.packageName + ".vcp");
        activity.downloader.start();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Drops the thumbnail bitmaps while the activity is paused. onResume calls showImages,
        // which rebuilds and reloads them.
        if(taskInfo != null && imageContainer != null){
            try{
                for(int i = 0; i < taskInfo.imageUrls.length; ++i){
                    // Assumes child i exists and is an ImageView. A missing or different child
                    // throws, the exception is logged, and the whole container is then cleared.
                    ImageView iv = (ImageView)imageContainer.getChildAt(i);
                    iv.setImageBitmap(null);
                }
            }catch(Exception e){
                LogUtil.logException(e);
                try{
                    imageContainer.removeAllViews();
                }catch(Exception ex){
                    LogUtil.logException(ex);
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The task id comes from the launching intent's "taskId" extra. The loading dialog is
        // handed to DetailCallback along with the activity.
        if(taskInfo == null || needsReload){
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            Intent intent = getIntent();
            String taskId = intent.getStringExtra("taskId");
            HttpRequest request = new HttpRequest(new DetailCallback(this, dialog));
            request.addParam("app_id", AppWallHelper.getAppId(this));
            request.addParam("device_token", AppWallHelper.getPhoneId(this));
            request.addParam("task_id", taskId);
            request.addParam("of", "json");
            request.execute(HttpRequest.taskDetailUrl);
        }
        else{
            // The cached taskInfo is reused. The button is left alone during an active download,
            // but the images are always rebuilt because onPause cleared them.
            if(downloader == null || !downloader.downloading){
                updateDetailView();
            }
            showImages();
        }
    }
    
}
