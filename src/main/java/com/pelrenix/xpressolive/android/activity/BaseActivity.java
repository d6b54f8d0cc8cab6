/*
 * Runs a start-up sequence that brings downloaded web content up to date and then shows it in a
 * full-screen WebView. init() is a small state machine over three flags: stage one fetches index
 * metadata and, when it is newer than the stored copy, downloads the index archive; stage two
 * fetches the media list and downloads new or changed files one at a time; stage three unzips the
 * archive and stores the address it yields. Each background command reports back through the
 * annotated callbacks, which end in completeStageOne/Two/Three; these set a flag and re-enter
 * init(), so the stages are taken in that order. Metadata kept in preferences is what later runs
 * compare against.
 */
package com.pelrenix.xpressolive.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefField;
import com.pelrenix.xpressolive.android.R;
import com.pelrenix.xpressolive.android.command.DownloadCommand;
import com.pelrenix.xpressolive.android.command.download.IndexContentCommand;
import com.pelrenix.xpressolive.android.command.download.MediaContentCommand;
import com.pelrenix.xpressolive.android.command.sync.UnzipCommand;
import com.pelrenix.xpressolive.android.command.web.IndexMetadataCommand;
import com.pelrenix.xpressolive.android.command.web.MediaMetadataCommand;
import com.pelrenix.xpressolive.android.controller.Cache;
import com.pelrenix.xpressolive.android.controller.JSManager;
import com.pelrenix.xpressolive.android.model.entity.ContentDefinition;
import com.pelrenix.xpressolive.android.model.entity.MediaDefinition;
import com.pelrenix.xpressolive.android.model.entity.MediaDefinitionList;
import com.pelrenix.xpressolive.android.util.DateTimeUtils;
import com.pelrenix.xpressolive.android.util.GSON;
import com.pelrenix.xpressolive.android.util.KeyboardOverElementWorkAround;
import com.pelrenix.xpressolive.android.util.Log;
import com.peltadex.groundy.annotations.OnCallback;
import com.peltadex.groundy.annotations.OnFailure;
import com.peltadex.groundy.annotations.OnProgress;
import com.peltadex.groundy.annotations.OnSuccess;
import com.peltadex.groundy.annotations.Param;

import java.util.concurrent.LinkedBlockingQueue;

@EActivity(R.layout.base_activity)
public class BaseActivity extends BasicActivity {

    /**
     * Same file name is given to the index download and to the unzip step, which ties stage one's
     * output to stage three's input in the storage path.
     */
    private static final String INDEX = "index.rar";
    /**
     * When set, onMetaIndexSuccess always starts the index download and skips the date shortcut,
     * and onMetaMediaSuccess queues the whole media list.
     */
    public static boolean D = false;
    
    /**
     * Checked in this order by init(); each is set true by its completeStage method, and
     * stageThreePassed is also preset in onMetaIndexSuccess.
     */
    private boolean stageOnePassed = false;
    private boolean stageTwoPassed = false;
    private boolean stageThreePassed = false;
    
    @ViewById
    protected WebView web;
    private JSManager js;
    /**
     * Media still to download: filled in onMetaMediaSuccess and drained one item per next() call,
     * so only one MediaContentCommand runs at a time.
     */
    private LinkedBlockingQueue<MediaDefinition> queue = new LinkedBlockingQueue<MediaDefinition>();
    /**
     * Once set it stays true for the activity's lifetime and stops next() from saving the media
     * list.
     */
    private boolean mediaFailed = false;
    
    @Override
    public void onBackPressed() {
        
        WebBackForwardList mWebBackForwardList = web.copyBackForwardList();
        
        // Back navigation stays inside the WebView only above history index 1: at index 2 it goes
        // back to 1, while at index 1 or 0 the activity finishes.
        if (web.canGoBack() && mWebBackForwardList.getCurrentIndex() > 1){
            web.goBack();
        } else {
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before content is set, so this runs in onCreate ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // A recreated activity does not restart the sequence, which keeps a running download from
        // being started a second time.
        if(savedInstanceState ==  null){
            Log.d("init");
            init();
        }
        
        Log.d("****************************************************************");
    }
    
    @AfterViews
    protected void initAfterViews(){
        js = JSManager.create();
        web.clearCache(true);
        // Zero ARGB makes the WebView background fully transparent.
        web.setBackgroundColor (0x00000000);
        web.clearHistory();
        
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // The logo page shows first while init() works through the stages; the final stage
        // replaces it with the stored index address.
        web.loadUrl("file:///android_asset/logo/index.html");
        
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            //noinspection deprecation
            web.getSettings().setAllowUniversalAccessFromFileURLs(true);
            //noinspection deprecation
            web.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        // Returning true means the WebView never handles a navigation itself: ordinary URLs are
        // reloaded in this same view, and the other kind is handed to JSManager.
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("lfap")) {
                    // only the app's own content (file:) may call the app; a remote page may not
                    if(String.valueOf(view.getUrl()).startsWith("file:")) {
                        js.processInternalInvocationString(BaseActivity.this, web, url);
                    }
                }else {
                    web.loadUrl(url);
                }
                return true;
            }
        });

        web.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Forwards the page's console output to the app log with its line and source.
                Log.d("Bob: %s", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });

        KeyboardOverElementWorkAround.assistActivity(BaseActivity.this);
        
    }
    
    public void init(){
        
        // Each branch starts one background command and returns; the matching callback completes
        // the stage and calls init() again, which moves to the next branch.
        if(!stageOnePassed){
            showProgress(R.string.dialog_progress_title);
            IndexMetadataCommand.start(this, this);
        }else if (!stageTwoPassed) {
            MediaMetadataCommand.start(this, this);
        }else if (!stageThreePassed && getApp().getPreferences().indexMetaData().exists()) {
            UnzipCommand.start(this,this,getApp().getStoragePath(), INDEX);
        }else{
            if(getApp().getPreferences().index().exists()) {
                try {
                    // The stored index value is the address written by onUnzipCommandSuccess; any
                    // exception while loading it or hiding the action bar ends in the toast.
                    web.loadUrl(getApp().getPreferences().index().get());
                    getActionBar().hide();
                }catch (Exception e){
                    Toast.makeText(this, "Nothing was loaded, or data corrupt. Please clear cashed data.", Toast.LENGTH_LONG).show();

                }
            }else {
                notifyUser("Application may not proceed. This could have happened because data was not loaded. Try clearing application data and make sure the device has an internet access.");
            }
            setTitle(R.string.app_name);
        }
        
    }

    /**
     * Total item count from the unzip command, kept so each progress report can be turned into a
     * percentage.
     */
    private int size;
    @OnCallback(name=UnzipCommand.TAG_MAX , value=UnzipCommand.class)
    public void onUnzipCommand(@Param(UnzipCommand.TAG_MAX) int size){
        this.size = size;
        showProgress(R.string.dialog_progress_media_unzip,0,size);
    }
    
    @OnProgress(UnzipCommand.class)
    public void onUnzipCommandUpdate(@Param("com.peltadex.groundy.key.PROGRESS") int progress){
        setTitle(getString(R.string.dialog_progress_media_unzip_simple));
        // Converts a count into a percentage: with size 50 and progress 25 this passes 50, which
        // updateProgress scales to 5000.
        updateProgress(progress * 100 / this.size);
    }
    
    @OnSuccess(UnzipCommand.class)
    public void onUnzipCommandSuccess(@Param(UnzipCommand.PARAM_RESULT) String result){
        // The result is the address that the final branch of init() loads into the WebView.
        getApp().getPreferences().index().put(result);
        Log.d("unzipped, core is " + result);
        completeStageThree();
    }
    
    @OnFailure(UnzipCommand.class)
    public void onUnzipCommandFailure(@Param(UnzipCommand.PARAM_RESULT) String result){
        // A failed unzip still completes the stage, so init() reaches the final branch and reports
        // missing data there.
        completeStageThree();
    }
    
    @OnSuccess(IndexMetadataCommand.class)
    public void onMetaIndexSuccess(@Param(IndexMetadataCommand.PARAM_RESULT) ContentDefinition result){
        // The new metadata is cached rather than saved, because it is written to preferences only
        // after the download succeeds.
        Cache.setIndex(result);
        updateSubProgress(100);
        StringPrefField pref = getApp().getPreferences().indexMetaData();
        

        if(pref != null){
            ContentDefinition oldResult = null;
            String oldMetadata = pref.get();
            if(!TextUtils.isEmpty(oldMetadata)){
                oldResult = GSON.getInstance().getGson().fromJson(oldMetadata, ContentDefinition.class);
            }
            
            // Dates are compared as parsed numbers: a new date equal to or older than the stored
            // one means the archive is current and no download is needed.
            if(oldResult != null && 
              (DateTimeUtils.parseDateString(result.getDate()) <= DateTimeUtils.parseDateString(oldResult.getDate()))) {//means no need to download, not expired

                // Stage three is skipped only if an index address is already stored; otherwise the
                // existing archive is unzipped again.
                this.stageThreePassed = getApp().getPreferences().index().exists() && !D;
                if(!D) {
                    completeStageOne();
                    return;
                }
            }else{
                // Clearing the stored index forces init() to unzip the freshly downloaded archive
                // before anything is shown.
                this.stageThreePassed = D;
                getApp().getPreferences().index().remove();
                try {
                    if(!D)
                        IndexContentCommand.start(this, this, result.getUrl(), INDEX);
                }catch (NullPointerException e ){
                    Toast.makeText(this, "No data was loaded, check the configuration", Toast.LENGTH_LONG).show();
                }
            }

            // On this path the download is started with the application context instead of the
            // activity.
            if(D)
                IndexContentCommand.start(getApplicationContext(), this, result.getUrl(), INDEX);
            return;
        }
        
        // Reached only when the preference field is null, in which case the metadata is not
        // compared at all.
        completeStageOne();
    }
    
    @OnFailure(IndexMetadataCommand.class)
    public void onMetaIndexFail(){
        completeStageOne();
    }
    
    @OnSuccess(IndexContentCommand.class)
    public void onDownloadCommandSuccess(){
        // the metadata is kept only once its site is downloaded, so a failed download is tried again
        getApp().getPreferences().indexMetaData().put(GSON.getInstance().getGson().toJson(Cache.getIndex()));
        completeStageOne();
    }
    
    @OnFailure(IndexContentCommand.class)
    public void onDownloadCommandFail(){
        completeStageOne();
    }

    
    @OnSuccess(MediaContentCommand.class)
    public void onMediaContentCommandSuccess(){
        next();
    }
    @OnFailure(MediaContentCommand.class)
    public void onMediaContentCommandFail(){
        mediaFailed = true;
        next();
    }


    
    /**
     * Progress from download commands is passed straight to the window progress bar as a
     * percentage.
     */
    @OnProgress(DownloadCommand.class)
    public void onIndexUpdate(@Param("com.peltadex.groundy.key.PROGRESS") int progress){
        updateProgress(progress);
    }
    
    @OnSuccess(MediaMetadataCommand.class)
    public void onMetaMediaSuccess(@Param(MediaMetadataCommand.PARAM_RESULT) MediaDefinitionList result){
        
        // An empty or missing list ends the stage without changing the queue or the stored media
        // list.
        if(result == null || result.size() == 0){
            completeStageTwo();
            return;
        }
        
        Cache.setMedia(result);
        
        updateSubProgress(100);
        Log.d("MediaMetadataCommand");
        StringPrefField pref = getApp().getPreferences().mediaMetaData();
        if(pref != null){
            
            boolean canComplete = false;
            MediaDefinitionList oldResult = null;
            String oldMetadata = pref.get();
            
            if(!TextUtils.isEmpty(oldMetadata)){
                oldResult = GSON.getInstance().getGson().fromJson(oldMetadata, MediaDefinitionList.class);
            }
            
            if(oldResult != null && !D){
                // An item is queued when its id is not in the stored list, or when its date is
                // later than the stored entry with the same id.
                for (MediaDefinition mediaDefinition : result) {
                    boolean known = false;
                    for (MediaDefinition mediaDefinition_old : oldResult) {
                        if(mediaDefinition_old.getId().equals(mediaDefinition.getId())){//the same file
                           known = true;
                           if((DateTimeUtils.parseDateString(mediaDefinition.getDate()) > DateTimeUtils.parseDateString(mediaDefinition_old.getDate()))){
                               canComplete = true;
                               queue.add(mediaDefinition);
                           }
                        }
                    }
                    if(!known){//a new file
                        canComplete = true;
                        queue.add(mediaDefinition);
                    }
                }
            }else{
                // Without a stored list every item is queued, so a first run downloads all media.
                queue.addAll(result);
                canComplete = true;
            }
            
            
            // Nothing new or changed means no download is started and the stage completes at once.
            if(canComplete){
                next();
                return;
            }
            
        }
        
        completeStageTwo();
    }
    
    public void next(){
        Log.d("Next called "+queue.size());
        if(queue.size() > 0){
            // The count shown is the total list minus what is still queued: with 10 items and 3
            // queued it shows 7 of 10 before the next download.
            setTitle(getString(R.string.dialog_progress_media_title, Cache.getMedia().size() - queue.size() ,Cache.getMedia().size() ));
            MediaDefinition item = queue.poll();
            // Each MediaContentCommand callback, on success or failure, calls next() again, which
            // keeps the downloads sequential until the queue is empty.
            MediaContentCommand.start(this,this,item.getUrl(), item.getId());
        }else{
        Log.d("completing"+queue.size());
            // the list is kept once all its files are downloaded, so a failed one is tried again
            if(!mediaFailed)
                getApp().getPreferences().mediaMetaData().put(GSON.getInstance().getGson().toJson(Cache.getMedia()));
            completeStageTwo();
        }
    }
    
    @OnFailure(MediaMetadataCommand.class)
    public void onMetaMediaFail(){
        completeStageTwo();
    }
    
    /**
     * All three completion methods hide the progress bar before re-entering init(), so a later
     * stage shows its own progress afresh.
     */
    private void completeStageOne(){
        Log.d("completeStageOne");
        hideProgress();
        this.stageOnePassed = true;
        init();
    }
    
    private void completeStageTwo(){
        Log.d("completeStageTwo");
        hideProgress();
        this.stageTwoPassed = true;
        init();
    }
    private void completeStageThree(){
        Log.d("completeStageThree");
        hideProgress();
        this.stageThreePassed = true;
        init();
    }
}
