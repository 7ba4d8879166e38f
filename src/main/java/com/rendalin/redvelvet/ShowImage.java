/*
 * Full-screen activity that shows one post's large picture in a zoomable view and offers like,
 * report and download actions from a collapsible menu. GetFile loads the picture while a waiting
 * animation plays. Each action sends a JSON request through the shared GetPost instance, and
 * receivePost applies the server's reply by its command name. The download allowance is kept in
 * ResString.DOWNLOAD_PHOTO and in a DOWN_COUNT config row, and download_flag mirrors whether any
 * is left. With none left, the download button offers a rewarded video whose reward asks the
 * server for more. completeReceiver is registered between onResume and onPause and counts a
 * finished system download against the allowance.
 */
package com.rendalin.redvelvet;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.data.StrFormat;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.DialMember;
import com.rendalin.redvelvet.util.DialReport;
import com.rendalin.redvelvet.util.GetFile;
import com.rendalin.redvelvet.util.GetPost;
import com.rendalin.redvelvet.util.LogD;

import org.json.JSONException;
import org.json.JSONObject;

import util.TouchImageView;

public class ShowImage extends AppCompatActivity {
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Post passed by the caller under the "postData" extra; its IDX, BIG_URL and TAG feed every
     * request and the download.
     */
    private Post post_data;
    /**
     * dm and enqueue are set by startDownload; enqueue holds the id DownloadManager returned for
     * the latest request, and downReceiver queries that id.
     */
    private DownloadManager dm;

    private long enqueue;
    /**
     * Created by initRewardedVideoAd, which onCreate calls only when the allowance is zero;
     * showRewardedVideoAd reads it when the reward dialog is confirmed.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * The field initializer hands the activity to the helper; the helper is opened in onCreate.
     */
    DbOpenHelper    dbHelper    = new DbOpenHelper(this);

    /**
     * Local like records, read in onCreate for the starting heart state and changed by clickLike.
     */
    DataBase.DB_Post_Like   db_post_like   = null;

    GetPost         getPost     = new GetPost();

    ImageButton btnMenu     = null;
    ImageButton btnDownload = null;
    ImageButton btnReport   = null;
    ImageButton btnLike;
    /**
     * Current like state: clickLike reads it to choose ON or OFF, and onCreate and the LIKE_THIS
     * reply set it together with the heart icon.
     */
    boolean     Like_Value = false;

    ImageButton btnLeft     = null;
    ImageButton btnCenter   = null;
    ImageButton btnRight    = null;

    TextView        textCount   = null;

    /**
     * Set by the report dialog when reason "2" is chosen; the REPORT reply then opens the
     * member-name dialog instead of closing the screen.
     */
    boolean getMember_Tag   = false;
    /**
     * True while downloads remain; while false, the download button opens the reward dialog
     * instead of downloading.
     */
    boolean download_flag   = false;
    /**
     * Becomes true after the first counted completion on this screen, so later completions are not
     * counted again.
     */
    boolean download_done   = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below; the framework rejects
        // them once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                ,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Read before any listener that uses post_data is created; if the extra is missing,
        // post_data stays null.
        post_data = (Post) getIntent().getSerializableExtra("postData");
        setContentView(R.layout.imagezoom);

        dbHelper.open();

        final ImageView         imgLoading = findViewById(R.id.imgLoading);
        final TouchImageView    imgZoom    = findViewById(R.id.imageView);
        // The Glide drawable target lets the waiting image animate rather than show a single
        // frame.
        final GlideDrawableImageViewTarget imgViewTarget = new GlideDrawableImageViewTarget(imgLoading);

        Glide.with(ShowImage.this).load(R.mipmap.ic_waiting).into(imgViewTarget);

        GetFile getFile = new GetFile();
        // When GetFile reports the picture, the spinner is hidden and the menu button is shown;
        // btnMenu is looked up further down in onCreate, so this callback relies on running after
        // that assignment.
        getFile.setOnGetFile(new GetFile.GetFileListener() {
            @Override
            public void onGetFile(String url) {
                imgLoading.setVisibility(View.GONE);
                btnMenu.setVisibility(View.VISIBLE);
            }
        });

        getFile.GetFile(getApplicationContext(), post_data.BIG_URL, imgZoom);

        // The logo, unscaled and centred, is placed into imgZoom right after the load is started.
        imgZoom.setScaleType(ImageView.ScaleType.CENTER);
        imgZoom.setImageBitmap(BitmapFactory.decodeResource(getResources() , R.mipmap.ic_logo));

        TextView    textInfo    = findViewById(R.id.textInfo);
        TextView    textTag     = findViewById(R.id.textTag);

        StrFormat   strFormat   = new StrFormat();
        textTag .setText(strFormat.setTag(post_data));

        ImageButton btnClose   = findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the normal back handling and then finishes, so the tap always closes this
                // screen.
                onBackPressed();
                finish();
            }
        });

        // One listener handles the replies to every request this screen sends, so it is registered
        // before any button can send one.
        getPost.setOnGetPostData(receivePost);

        btnMenu         = findViewById(R.id.btnMenu);
        LinearLayout    menuLinearLayout = findViewById(R.id.subMenu);
                textCount       = findViewById(R.id.textCount);

        // Loads the stored allowance into ResString.DOWNLOAD_PHOTO before textCount shows it and
        // before the ad check below.
        getDownloadCount();
        textCount.setText(String.valueOf(ResString.DOWNLOAD_PHOTO));

        // ResString.menu_flag is static, so the menu opens expanded or collapsed the way it was
        // last left, even on a new instance of this screen.
        if(ResString.menu_flag){
            btnMenu.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
            menuLinearLayout.setScaleY(1);
        } else {
            btnMenu.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
            menuLinearLayout.setScaleY(0);
        }

        btnMenu.setOnClickListener(new clickMenu());

        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new clickDownload());

        btnReport   = findViewById(R.id.btnReport);
        btnReport.setOnClickListener(new clickReport());

        btnLike     = findViewById(R.id.btnLike);
        btnLike.setOnClickListener(new clickLike());

        btnLeft     = findViewById(R.id.btnLeft);
        btnCenter   = findViewById(R.id.btnCenter);
        // The command strings are only stored by these handlers, for example "COMM_FACE" for the
        // centre button.
        btnCenter.setOnClickListener(new clickCenter("COMM_FACE"));
        btnRight    = findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new clickRight("COMM_DROP"));

        // The starting heart comes from the local like table, keyed by the post's IDX parsed as an
        // int.
        if(db_post_like.CHECK_IDX_DAY(Integer.parseInt(post_data.IDX))){
            Like_Value = true;
            btnLike.setImageResource(R.mipmap.ic_heart_32);
        } else {
            Like_Value = false;
            btnLike.setImageResource(R.mipmap.ic_heart_32_b);
        }
        btnLike.invalidate();

        // Hides the spinner straight away; the GetFile callback also hides it when the picture
        // arrives.
        imgLoading.setVisibility(View.GONE);

        // With no downloads left, the rewarded ad is prepared now so the download button can show
        // it; otherwise downloads go ahead directly.
        if(ResString.DOWNLOAD_PHOTO == 0){
            MobileAds.initialize(getApplicationContext(), ResString.Admob_ID);
            initRewardedVideoAd();
            download_flag = false;
        } else {
            download_flag = true;
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver listens only while the screen
        // is in front.
        unregisterReceiver(completeReceiver);
    }

    @Override
    protected void onResume() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, intentFilter);
        super.onResume();
    }

    /**
     * Reacts to any DownloadManager completion broadcast; it does not compare the download id with
     * enqueue.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // download_done limits the decrement to once per viewer. For example, a count of 3
            // becomes 2 after the first completion, and a second completion on the same screen
            // leaves it at 2. A viewer with no downloads left counts nothing down, and the one
            // whose count reaches 0 sends the next download to the reward dialog. The toast still
            // shows each time.
            if(!download_done && download_flag){
                ResString.DOWNLOAD_PHOTO = ResString.DOWNLOAD_PHOTO - 1;
                textCount.setText(String.valueOf(ResString.DOWNLOAD_PHOTO));
                // setDownloadCount stores the new value in the DOWN_COUNT row and refreshes
                // textCount again.
                setDownloadCount(ResString.DOWNLOAD_PHOTO);
                download_done = true;
                if(ResString.DOWNLOAD_PHOTO == 0){
                    // The ad starts loading now so it can be ready by the next tap on download.
                    initRewardedVideoAd();
                    download_flag = false;
                }
            }
            Toast.makeText(context, ResString.STR_D_END, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Gets the rewarded ad bound to this activity, attaches the listener and starts the first
     * load; of the callbacks, only close and reward do anything.
     */
    public void initRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads a fresh ad after one closes, because an ad that has been shown cannot be
                // shown again.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward's type and amount go to the server as AD_SHOW and REQUEST_NUM; the
                // DOWN_COUNT reply then sets the new allowance.
                askDownloadCount(rewardItem.getType(), rewardItem.getAmount());
                Toast.makeText(getApplicationContext(), ResString.STR_REWARD_DONE, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }
        });
        loadRewardedVideoAd();
    }

    public void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(ResString.Reward_ID, new AdRequest.Builder().build());
    }

    /**
     * Every reply is a JSON envelope with PROTOCOL, COMMAND, RESULT and BODY, and BODY is itself
     * JSON text for the commands that read it; a malformed reply or a missing key raises
     * JSONException and is dropped without changing state.
     */
    private GetPost.GetPostListener receivePost = new GetPost.GetPostListener() {
        @Override
        public void onGetPosts(String protocol, String result) {
            String _protocol, _command, _result, _body;

            try {
                final JSONObject jobj = new JSONObject(result);
                _protocol   = jobj.getString("PROTOCOL");
                _command    = jobj.getString("COMMAND");
                _result     = jobj.getString("RESULT");
                _body       = jobj.getString("BODY");

                switch (_command){
                    case "LIKE_THIS":
                        new LogD("Like this response", _body);
                        // The server's answer, not the request that was sent, decides the final
                        // heart; any RESULT other than ON shows the empty heart.
                        if(new JSONObject(_body).getString("RESULT").equals("ON")){
                            Like_Value = true;
                            btnLike.setImageResource(R.mipmap.ic_heart_32);
                        } else {
                            Like_Value = false;
                            btnLike.setImageResource(R.mipmap.ic_heart_32_b);
                        }
                        break;
                    case "REPORT_TAG":
                        finish();
                        break;
                    case "REPORT":
                        // getMember_Tag was set by the report dialog just before the request went
                        // out.
                        if(getMember_Tag){
                            rptMember();
                        } else {
                            finish();
                        }
                        break;

                    case "DOWN_COUNT":
                        // Example: RESULT 5 stores 5, shows 5 and enables downloading; RESULT 0
                        // stores 0 and keeps the reward dialog on the download button.
                        int resultJSON  = new JSONObject(_body).getInt("RESULT");
                        setDownloadCount(resultJSON);
                        download_flag = resultJSON != 0;
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Shows the member-name dialog preset with the post's TAG, and on dismiss sends the entered
     * name as a REPORT_TAG request; the reply to that request closes the screen.
     */
    private void rptMember(){
        final DialMember mCustomDialog = new DialMember(ShowImage.this, "멤버이름");
        mCustomDialog.show();
        mCustomDialog.setPost_Tag(post_data.TAG);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String _name = mCustomDialog.getPost_Tag();
                if(_name != ""){
                    try{
                        JSONObject _data = new JSONObject();
                        _data.put("POST_IDX", post_data.IDX);
                        _data.put("TAG", _name);
                        getPost.getData(ShowImage.this, "REPORT_TAG", ResString.Host_URL, _data);
                    } catch (JSONException e){

                    }
                }
            }
        });
    }

    /**
     * Returns the text after the last dot. Example: "a/b.photo.jpg" gives "jpg"; with no dot,
     * lastIndexOf gives -1 and the whole path comes back; a trailing dot gives "".
     */
    public static String getExtension(String filepath) {
        int     lastIndexOfPoint   = filepath.lastIndexOf(".");
        String  fileExtension   = filepath.substring((lastIndexOfPoint + 1), filepath.length());

        return TextUtils.isEmpty(fileExtension) ? "" : fileExtension;
    }

    /**
     * Toggles the submenu by animating its vertical scale between 0 and 1; the shared menu_flag
     * and the arrow icon change at once, before the animation ends.
     */
    class clickMenu implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            final LinearLayout menuLinearLayout = findViewById(R.id.subMenu);
            if (ResString.menu_flag){
                btnMenu.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
                ResString.menu_flag = false;
                menuLinearLayout.animate().scaleY(0)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .setListener(new Animator.AnimatorListener(){
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The buttons are hidden only once the collapse has finished, so
                                // they stay visible while the menu shrinks.
                                btnDownload.setVisibility(View.GONE);
                                btnReport.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }
            else {
                btnMenu.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
                ResString.menu_flag = true;
                menuLinearLayout.animate().scaleY(1)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The buttons are shown as the expansion starts, so they grow
                                // together with the menu.
                                btnDownload.setVisibility(View.VISIBLE);
                                btnReport.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }
        }
    }

    /**
     * Reads the DOWN_COUNT config row through a newly opened helper and stores it in
     * ResString.DOWNLOAD_PHOTO. Example: a stored "3" sets the allowance to 3.
     */
    private void getDownloadCount(){
        DbOpenHelper    dbHelper    = new DbOpenHelper(this);

        dbHelper.open();
        DataBase.DB_Config _dbConfig = new DataBase.DB_Config(dbHelper.getMDB());

        String getDownloadCount = _dbConfig.SELECT("DOWN_COUNT");
        if(getDownloadCount == "") {
            ResString.DOWNLOAD_PHOTO = 0;
        } else {
            ResString.DOWNLOAD_PHOTO = Integer.parseInt(getDownloadCount);
        }
    }

    /**
     * Writes cnt to the DOWN_COUNT row, then copies it into ResString.DOWNLOAD_PHOTO and
     * textCount, so the stored, shared and shown values match.
     */
    private void setDownloadCount(int cnt){
        DbOpenHelper    dbHelper    = new DbOpenHelper(this);

        dbHelper.open();
        DataBase.DB_Config _dbConfig = new DataBase.DB_Config(dbHelper.getMDB());

        _dbConfig.UPDATE("DOWN_COUNT", String.valueOf(cnt));
        ResString.DOWNLOAD_PHOTO = cnt;
        textCount.setText(String.valueOf(ResString.DOWNLOAD_PHOTO));
    }

    /**
     * Asks the server for a new allowance after a reward; the answer arrives as a DOWN_COUNT reply
     * in receivePost.
     */
    private void askDownloadCount(String ad_show, int req_num){
        try{
            JSONObject _data = new JSONObject();
            _data.put("POST_IDX", post_data.IDX);
            _data.put("AD_SHOW", ad_show);
            _data.put("REQUEST_NUM", req_num);
            getPost.getData(ShowImage.this, "DOWN_COUNT", ResString.Host_URL, _data);
        } catch (JSONException e){

        }
    }

    /**
     * Tells the server about the download, then queues BIG_URL with DownloadManager; the server
     * request is already sent when queuing starts, and an exception while queuing is caught
     * without a toast.
     */
    private void startDownload(){
        try{
            JSONObject _data = new JSONObject();
            _data.put("POST_IDX", post_data.IDX);
            getPost.getData(ShowImage.this, "DOWNLOAD", ResString.Host_URL, _data);

            try {
                dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(post_data.BIG_URL));
                request.setDescription(ResString.STR_D_START);
                // The title is the URL's last path segment with "tumblr" replaced by the team name
                // in lower case. Example: ".../tumblr_abc.jpg" with team "Team" gives
                // "team_abc.jpg".
                request.setTitle(post_data.BIG_URL.substring(post_data.BIG_URL.lastIndexOf('/')+1
                        , post_data.BIG_URL.length()).replace("tumblr", ResString.TEAM_NAME.toLowerCase()));

                request.allowScanningByMediaScanner();
                // The system notification stays visible after the download completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                enqueue = dm.enqueue(request);
                Toast.makeText(getApplicationContext(), ResString.STR_D_START, Toast.LENGTH_LONG).show();
            } catch (Exception e){
            }
        } catch (JSONException e){

        }
    }

    public void showRewardedVideoAd() {
        // Shows the ad only once a load has finished; before that, confirming the dialog has no
        // effect.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * On a completion broadcast, queries DownloadManager for the row of the id in enqueue, using
     * the dm that startDownload set.
     */
    class downReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent
                    .getAction())) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(enqueue);
                Cursor c = dm.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS);
                    c.getInt(columnIndex);
                }
            }
        }
    }

    class clickDownload implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // With no allowance left, a dialog offers the rewarded video; otherwise the download
            // starts at once, and completeReceiver counts it later.
            if(!download_flag){
                AlertDialog.Builder mDial = new AlertDialog.Builder(v.getContext());
                mDial.setMessage(ResString.STR_REWARD)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        showRewardedVideoAd();
                                    }
                                }
                        )
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                AlertDialog alertDialog = mDial.create();
                alertDialog.setTitle(v.getContext().getResources().getString(R.string.app_name));
                alertDialog.setIcon(R.mipmap.ic_launcher);
                // Back presses and outside taps cannot dismiss the dialog; only its two buttons
                // close it.
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else {
                startDownload();
            }
        }
    }

    /**
     * Opens the report dialog; on dismiss, a chosen reason is sent as a REPORT request.
     */
    class clickReport implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            final DialReport mCustomDialog = new DialReport(ShowImage.this, ResString.STR_REPORT);
            mCustomDialog.show();

            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String mReport_IDX = mCustomDialog.getmReport_IDX();

                    if(mReport_IDX != ""){
                        try{
                            JSONObject _data = new JSONObject();
                            _data.put("POST_IDX", post_data.IDX);
                            _data.put("RESULT", mReport_IDX);
                            getPost.getData(ShowImage.this, "REPORT", ResString.Host_URL, _data);
                        } catch (JSONException e){

                        }

                        // The flag is set after the request is sent and is read in receivePost
                        // when the REPORT reply arrives.
                        if(mReport_IDX.equals("2")){
                            getMember_Tag = true;
                        } else {
                            getMember_Tag = false;
                        }
                    }
                }
            });
        }
    }

    class clickLike implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Updates the local like table first, then asks the server to switch the like; the
            // heart icon changes only when the LIKE_THIS reply arrives. Example: with Like_Value
            // true, it deletes the local row and sends OFF.
            try{
                JSONObject _data = new JSONObject();
                String     _result = "";
                if(Like_Value){
                    _result = "OFF";
                    db_post_like.DELETE_IDX(Integer.parseInt(post_data.IDX));
                } else {
                    _result = "ON";
                    db_post_like.INSERT(post_data);
                }
                _data.put("POST_IDX", post_data.IDX);
                _data.put("RESULT", _result);

                getPost.getData(ShowImage.this, "LIKE_THIS", ResString.Host_URL, _data);
            } catch (JSONException e){

            }
        }
    }

    /**
     * Keeps the command string it was given; its click handler runs no code.
     */
    class clickLeft implements View.OnClickListener{
        String command;

        clickLeft(String _cmd){
            command = _cmd;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Stores the command given at construction, "COMM_FACE" for the centre button in onCreate.
     */
    class clickCenter implements View.OnClickListener{
        String command;

        clickCenter(String _cmd){
            command = _cmd;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Stores the command given at construction, "COMM_DROP" for the right button in onCreate.
     */
    class clickRight implements View.OnClickListener{
        String command;

        clickRight(String _cmd){
            command = _cmd;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
