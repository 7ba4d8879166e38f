/*
 * Shows posts fetched from a server in a staggered grid, with a drawer for picking a category and
 * an options menu for related apps. onCreate opens the local database, loads config rows into
 * ResString, builds the grid, sizes its columns from the screen width and asks for the first page.
 * Replies reach receivePost, which passes GET_POST bodies to setNew_Post; that method saves the
 * posts, appends them and trims the oldest once the list grows too large. Load_Flag is shared by
 * these steps: request_new_post clears it, and while it is false, scroll-triggered loads and item
 * taps are ignored. Reaching the bottom of the grid requests the next page, and a drawer pick
 * changes the tag and reloads from scratch.
 */
package com.rendalin.redvelvet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rendalin.redvelvet.data.ConverterJSON;
import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.struct.E_Num;
import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.GetPackageList;
import com.rendalin.redvelvet.util.GetPost;
import com.rendalin.redvelvet.util.GridLayoutAdapter;
import com.rendalin.redvelvet.util.LogD;
import com.rendalin.redvelvet.util.SetMenu;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Set to this activity in onCreate; it is static, so it can be reached without an instance.
     */
    public static Context mContext;
    /**
     * Assigned only in setAds, and only when AD_SHOW is nonzero; hide_admob and the Native_
     * methods call through it.
     */
    public static MainActivity appActivity;

    RecyclerView rvMain;
    Handler handler = new Handler();
    /**
     * Hides the banner through appActivity; hideBannerAd also removes any pending post of this
     * same runnable from handler.
     */
    Runnable hide_admob = new Runnable() {
        @Override
        public void run() {
            appActivity.hideBannerAd();
        }
    };
    /**
     * False from request_new_post until setNew_Post finishes or a reply fails to parse. While it
     * is false, scroll-end loads and adapter item events return early, so scrolling keeps at most
     * one page request outstanding.
     */
    boolean Load_Flag = true; //이벤트 처리 플래그
    /**
     * Column count: the default of 2 is used only by the first layout manager, and
     * getDisplayMetrics replaces it.
     */
    int spanCount = 2;
    int saveY = 0;
    /**
     * Counts DOWN_SUCESS events from the adapter and goes back to 0 each time it reaches
     * REQUEST_NUM.
     */
    int get_image_count = 0;

    GetPost getPost = new GetPost();    //Get Post 클래스 생성

    /**
     * Posts in grid order, handed to each GridLayoutAdapter built in setStaggeredGridLayout; every
     * add or removal in setNew_Post is followed by a matching adapter notify for that position.
     */
    ArrayList<Post> clsPost = new ArrayList<Post>();//Post 를 요청하고 저장할 변수

    JSONObject jsonDevice = new JSONObject();   //접속 장치 정보 JSONObject 생성

    Toolbar mToolbar = null;
    AppBarLayout mBarlayout = null;

    StaggeredGridLayoutManager myLayoutManager = null;
    GridLayoutAdapter myRecyclerAdapter = null;

    /**
     * Made visible by showBannerAd at each request, and hidden by setNew_Post or by a reply that
     * fails to parse.
     */
    ImageView imageLoading = null;  //수신 대기중 표시할 이미지

    DbOpenHelper dbHelper = new DbOpenHelper(this);     //데이터 베이스 클래스 생성

    /**
     * Table wrappers, each built in onCreate over the database of the helper opened there.
     */
    DataBase.DB_Device db_device = null;
    DataBase.DB_Post db_post = null;
    DataBase.DB_Post_Like db_post_like = null;
    DataBase.DB_Member db_member = null;
    DataBase.DB_Config db_config = null;
    //admodified 시작:]
    private AdView mAdView;
    /**
     * Set true by onAdLoaded and checked by hideBannerAd.
     */
    boolean isLoadedBannerAd = false;
    //:[admod 끝.
    //*****************************************************************************
    // < onCreate S >
    //*****************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //=====================================================
        //         < 기본 인스턴스 재 생성 S >
        //=====================================================
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including the adView lookup inside
        // setAds on the next step.
        setContentView(R.layout.activity_staggered_view);
        //admodified 시작:]
        setAds();
        //:[ admod 끝
        mContext = this;
        mBarlayout = findViewById(R.id.appBarLayout);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The action bar returned here is the toolbar set just above; home-as-up shows the gallery
        // icon in place of the back arrow.
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu_gallery);
        ab.setDisplayHomeAsUpEnabled(true);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar icon, and syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Taps on drawer items go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        //=====================================================
        //         < 기본 인스턴스 재 생성 E >
        //=====================================================

        //데이터베이스 클래스 생성
        DbOpenHelper dbHelper    = new DbOpenHelper(this);   //우선 디비를 만들고
        // The database must be open before the table wrappers below take it from getMDB.
        dbHelper.open();    //디비 사용을 위해 열기

        //테이블 클래스 생성
        db_device = new DataBase.DB_Device(this, dbHelper.getMDB());
        db_post = new DataBase.DB_Post(this, dbHelper.getMDB());
        db_post_like = new DataBase.DB_Post_Like(this, dbHelper.getMDB());
        db_member = new DataBase.DB_Member(dbHelper.getMDB());
        db_config = new DataBase.DB_Config(dbHelper.getMDB());

        //DB 에서 셋팅 가져오기
        String sql = db_config.SELECT();
        // Each C_KEY and C_VALUE row is copied into ResString; an empty table leaves ResString
        // unchanged.
        Cursor sr = dbHelper.getMDB().rawQuery(sql, null);

        while (sr.moveToNext()) {
            String key      = sr.getString(sr.getColumnIndex("C_KEY"));
            String value    = sr.getString(sr.getColumnIndex("C_VALUE"));
            ResString.setLang_String(key, value);
        }
        sr.close();

        //로딩 화면용 이미지 뷰 제어
        imageLoading = findViewById(R.id.imageLoading);
        // The GIF-capable Glide target lets an animated waiting image play in imageLoading.
        GlideDrawableImageViewTarget gTarget = new GlideDrawableImageViewTarget(imageLoading);
        Glide.with(this).load(R.mipmap.ic_waiting).into(gTarget);

        // Order matters: getDisplayMetrics calls setSpanCount on the layout manager made here, and
        // imageLoading must already be found because request_new_post shows it.
        setStaggeredGridLayout();

        getDisplayMetrics();

        // The listener is registered before the first request so that its reply reaches
        // receivePost.
        getPost.setOnGetPostData(receivePost);  //Get Post 핸들러 생성
        request_new_post(); //전체 이미지 정보 요청

        // onNavigationItemSelected indexes this list by drawer item id.
        ResString.G_MENU = db_member.getMember();   //DB 에서 그룹 멤버 가져오기

        new SetMenu(this, navigationView, ResString.G_MENU); //좌측 버튼 메뉴 적용

        MobileAds.initialize(this, ResString.Admob_ID); //애드 초기화
    }
    //*****************************************************************************
    // < onCreate E >
    //*****************************************************************************

    //*****************************************************************************
    // < 레이아웃 적용 S >
    //*****************************************************************************
    private void setStaggeredGridLayout(){
        // spanCount keeps its default of 2 until getDisplayMetrics runs.
        myLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL); //화면 레이아웃 초기설정

        //CardView를 RecyclerView에 적용
        myRecyclerAdapter = new GridLayoutAdapter(clsPost); //생성자로 수신할 변수를 넘김
        // The adapter gets the application context rather than this activity.
        myRecyclerAdapter.setParent_Context(getApplicationContext()); //상위 컨텍스트 전달
        rvMain = findViewById(R.id.rvMain);

        //이미지 있음
        rvMain.setLayoutManager(myLayoutManager); //이미지 관리자 적용
        // The layout manager is set before the adapter so the first binding uses the staggered
        // layout.
        rvMain.setAdapter(myRecyclerAdapter); //ViewHolder에 들어갈 이미지 데이터 Loader

        // Adapter events go to receiveItem_Event, and scroll events to receiveScroll_Event, which
        // loads the next page at the bottom.
        myRecyclerAdapter.setOnPostListener(receiveItem_Event); //이벤트 리스너 추가
        rvMain.addOnScrollListener(receiveScroll_Event); //스크롤 리스너 등록
        // Drops child views already laid out, so a rebuild after a drawer pick starts from an
        // empty grid.
        rvMain.removeAllViewsInLayout();    //이미 올라온 모든 아이템 확인후 삭제
    }
    //=====================================================
    //         < 화면 재생성 호출 시 처리 S >
    //=====================================================
    @Override
    public void onConfigurationChanged(Configuration newCfg) {
        super.onConfigurationChanged(newCfg);

        int mOrientation= newCfg.orientation;

        switch(mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }

        // Recomputes the columns for the new width. For example, a width of 1080 gives 1080/400 =
        // 2 columns, and 1920 gives 1920/500 = 3. Android calls this only for changes the activity
        // declares it handles; otherwise the activity is recreated and onCreate sizes the grid
        // again.
        getDisplayMetrics();
    }
    //=====================================================
    //         < 화면 재생성 호출 시 처리 E >
    //=====================================================
    //*****************************************************************************
    // < 레이아웃 적용 E >
    //*****************************************************************************

    //*****************************************************************************
    // < onDestroy S >
    //*****************************************************************************
    @Override
    protected void onDestroy() {
        new LogD("OOMTEST", "onDestroy");
        super.onDestroy();
    }
    //*****************************************************************************
    // < onDestroy E >
    //*****************************************************************************

    //*****************************************************************************
    // < Back Key Event S >
    //*****************************************************************************
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    //*****************************************************************************
    // < Back Key Event E >
    //*****************************************************************************

    //*****************************************************************************
    // < 메뉴 생성 S >
    //*****************************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Item ids count only the entries added, starting at 0, and skip the entry whose Sign
        // equals this app's package name.
        int cnt = 0;
        for (GalleryMenu galleryMenu : ResString.F_MENU) {
            if (!galleryMenu.Sign.equals(getApplication().getPackageName())) {
                menu.add(R.id.group_family, cnt, 0, galleryMenu.Title);
                cnt++;
            }
        }
        return true;
    }
    //*****************************************************************************
    // < 메뉴 생성 E >
    //*****************************************************************************

    //*****************************************************************************
    // < 메뉴 적용 S >
    //*****************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The item id from onCreateOptionsMenu is used as an index into F_MENU.
        String PKG_NAME = ResString.F_MENU.get(id).Sign;

        // 설치된 앱이면 실행하고, 아니면 마켓 페이지를 연다
        GetPackageList packageList = new GetPackageList();
        // If the package is installed, its launch intent is started in a new task; otherwise the
        // store page is opened through the market: scheme.
        if (packageList.getPackageList(this, PKG_NAME)) {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(PKG_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            String url = "market://details?id="+PKG_NAME;
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(url));
            startActivity(intent2);
        }
        return super.onOptionsItemSelected(item);
    }
    //*****************************************************************************
    // < 메뉴 적용 E >
    //*****************************************************************************

    //*****************************************************************************
    // < 좌측 메뉴 선택 S >
    //*****************************************************************************
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The item id indexes G_MENU, and the chosen Sign becomes the tag that request_new_post
        // sends.
        ResString.REQUEST_TAG = ResString.G_MENU.get(id).Sign;

        if (ResString.REQUEST_TAG.equals(ResString.STR_PRIVACY)){
            Intent privacy = new Intent(getApplicationContext(), ShowText.class);
            startActivity(privacy);
        } else if (ResString.REQUEST_TAG.equals(ResString.STR_DM)) {        //다운로드 폴더로 이동
            Intent intent_dm = new Intent("android.intent.action.VIEW_DOWNLOADS");
            startActivity(intent_dm);
        } else {
            // Empties the list, rebuilds the grid with a fresh adapter at the current spanCount,
            // and requests the first page for the new tag.
            clsPost.clear();
            //전체 아이템 삭제
            for (int j = 0; j < clsPost.size(); j++) {
                clsPost.remove(j);
            }
            setStaggeredGridLayout();
            request_new_post(); //전체 이미지 정보 요청
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every choice, including the privacy and download entries.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    //*****************************************************************************
    // < 좌측 메뉴 선택 E >
    //*****************************************************************************

    //*****************************************************************************
    // < 앱 종료 처리 S >
    //*****************************************************************************
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back with the drawer shut opens the quit dialog and is consumed. Other keys, and Back
        // with the drawer open, go on to the activity, whose Back closes the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (keyCode != KeyEvent.KEYCODE_BACK || drawer.isDrawerOpen(GravityCompat.START))
            return super.onKeyDown(keyCode, event);
        // OK finishes the activity; No only cancels the dialog.
        AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
        msgBox.setMessage(ResString.STR_Q_QUIT)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = msgBox.create();
        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setIcon(R.mipmap.ic_launcher);
        alert.show();
        // Returning true consumes Back, so the default Back handling does not run once the dialog
        // is shown.
        return true;
    }

    //*****************************************************************************
    // < Request New Post S >
    //*****************************************************************************
    private void request_new_post(){
        // Cleared here as well as in the scroll listener, so the onCreate and drawer requests also
        // block scroll loads and item taps until the reply is handled.
        Load_Flag = false;
        //admodified 시작:]
        showBannerAd();
        //:[ admod 끝
        JSONObject json = new JSONObject(); //서버에 전달할 JSONObject 생성
        try {
            // REQUEST_NUM is sent as a string, with the current tag. A JSONException is swallowed,
            // so the request still goes out with whatever fields were already put.
            json.put("REQUEST_NUM", String.valueOf(ResString.REQUEST_NUM));

            json.put("tag", ResString.REQUEST_TAG); //이미지 분류 태그 설정
        } catch (JSONException e) {
        }
        // The GET_POST tag and Host_URL go to GetPost, and the reply comes back through
        // receivePost.
        getPost.getData(this,"GET_POST", ResString.Host_URL, json);
    }
    //*****************************************************************************
    // < Request New Post E >
    //*****************************************************************************

    //*****************************************************************************
    // < Set New Post S >
    //*****************************************************************************
    private void setNew_Post(ArrayList<Post> posts, boolean isDB) {
        // When isDB is true, each post is saved before being appended. The adapter is told the new
        // index: for example, appending to a list of 10 makes it 11 and notifies position 10.
        for(Post post : posts){
            if(isDB)
                DataBase.DB_Post.INSERT(post);

            clsPost.add(post);
            myRecyclerAdapter.notifyItemInserted(clsPost.size()-1);
        }

        // The check runs after appending and looks one page ahead: if another REQUEST_NUM posts
        // would push the list past MAX_SAVE, the oldest REMOVE_SHOW posts are removed from the
        // front, one notifyItemRemoved(0) each.
        if(clsPost.size()+ResString.REQUEST_NUM > ResString.MAX_SAVE){
            for(int idx=0;idx<ResString.REMOVE_SHOW;idx++){
                clsPost.remove(0);
                myRecyclerAdapter.notifyItemRemoved(0);
            }

            // Notifies positions from the list size down to 1 so the cells that stay are rebound
            // at their shifted positions.
            for (int n=clsPost.size();n>0;n--){
                myRecyclerAdapter.notifyItemChanged(n);
                new LogD("notifyItemChanged",String.format("[%s]",n));
            }
            // Scrolls to three items before the end so the view stays near the bottom after the
            // front was removed.
            myLayoutManager.scrollToPosition(clsPost.size()-3);
        }

        // Ends the load: hides the waiting image and lets scrolling and item taps work again.
        imageLoading.setVisibility(View.GONE);
        Load_Flag = true;
    }
    //*****************************************************************************
    // < Set New Post E >
    //*****************************************************************************

    //*****************************************************************************
    // < Thum Animation S >
    //*****************************************************************************
    private void hideViews() {
        // Slides the toolbar up by its own height with an accelerating curve; showViews slides it
        // back to 0 with a decelerating one.
        mToolbar.animate().translationY(-mToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }
    private void showViews() {
        mToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }
    //*****************************************************************************
    // < Thum Animation E >
    //*****************************************************************************

    //*****************************************************************************
    // < Reciver Area S >
    //*****************************************************************************
    private GetPost.GetPostListener receivePost = new GetPost.GetPostListener() { //수신한 이미지 처리
        @Override
        public void onGetPosts(String TAG, String JSONData) {
            // The reply must carry PROTOCOL, COMMAND, RESULT and BODY as strings. If any one is
            // missing, getString throws and the reply is dropped, but the loading image is hidden
            // and Load_Flag set again so that the next scroll asks anew. Only GET_POST adds posts.
            try {
                JSONObject jsonObject = new JSONObject(JSONData);
                String PROTOCOL = jsonObject.getString("PROTOCOL");
                String COMMAND = jsonObject.getString("COMMAND");
                String RESULT = jsonObject.getString("RESULT");
                String BODY = jsonObject.getString("BODY");

                // HAND_SHAKE replies are only logged, and unknown commands are ignored.
                switch (COMMAND){
                    case "HAND_SHAKE":
                        Log.d("event", JSONData);
                        break;
                    case "GET_POST":
                        ConverterJSON converterJSON = new ConverterJSON();
                        ArrayList<Post> posts = converterJSON.JSON2POST(BODY);
                        // Passing true saves each post to the database as it is added.
                        setNew_Post(posts, true);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                imageLoading.setVisibility(View.GONE);
                Load_Flag = true;
            }
        }
    };

    private  RecyclerView.OnScrollListener receiveScroll_Event = new RecyclerView.OnScrollListener() { //스크롤 리스너
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skips the base call while a request is pending.
            if(!Load_Flag) return;
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // State changes are ignored while a request is pending.
            if(!Load_Flag) return;

            // canScrollVertically(1) is false once the list cannot scroll further down. Load_Flag
            // is cleared before the request, so later scroll events send no second request until
            // setNew_Post, or a reply that fails to parse, sets it true again.
            if( !recyclerView.canScrollVertically(1) && Load_Flag){   //스크롤이 끝에 도달했는지 확인
                Load_Flag = false;
                request_new_post(); //새로운 데이터 요청
                new LogD("request", "NEW POST");
            }
        }
    };

    public interface OnEventListener {                  //이벤트 리스너 구조 선언
        public void onEvent(E_Num.Rv_ID rv_id, int position);
    }

    private OnEventListener receiveItem_Event = new OnEventListener() {
        @Override
        public void onEvent(E_Num.Rv_ID rv_id, int position) {
            // Events are dropped while loading and for positions past the end of the list, so
            // clsPost.get below is never given an index beyond its size.
            if(!Load_Flag) return;
            if (position >= clsPost.size()) {
                return;
            }
            switch (rv_id) {
                case DOWN_SUCESS:
                    get_image_count++;
                    if (get_image_count == ResString.REQUEST_NUM) {

                        get_image_count = 0;

                    }
                    break;
                case IMG_THUMB:
                    if(!Load_Flag) break;

                    new LogD("POSITION",String.format(" [ %s / %s ]",position,clsPost.size()));

                    //게시물 번호를 눌려서 전달해 줌
                    Intent intent = new Intent(getApplicationContext(), ShowImage.class);
                    // Passing a Post as an extra requires it to be Serializable or Parcelable;
                    // ShowImage receives the post together with its grid position.
                    intent.putExtra("postData", clsPost.get(position));
                    intent.putExtra("postPosition", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                    break;
                default:
                    break;
            }
        }
    };
    //*****************************************************************************
    // < Receiver Area E >
    //*****************************************************************************

    //*****************************************************************************
    // < Set GridLayout column S >
    //*****************************************************************************
    private void getDisplayMetrics(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;

        // Columns follow the width in pixels. For example, 2560 gives 2560/500 = 5, 1080 gives
        // 1080/400 = 2, 720 gives 720/360 = 2, and 320 gives 0, which is raised to 1. Widths above
        // 800 give at least 2 columns and widths above 1600 at least 3.
        if (screenWidth > 1600){
            spanCount = screenWidth/500;
        }
        else if(screenWidth > 800){
            spanCount = screenWidth/400;
        }
        else {
            spanCount = Math.max(1, screenWidth/360);
        }
        // Applies the new count to the existing layout manager, which setStaggeredGridLayout must
        // have created.
        myLayoutManager.setSpanCount(spanCount);
    }
    //*****************************************************************************
    // < Set GridLayout column E >
    //*****************************************************************************

    //admodified 시작:]
    private void setAds(){
        // When AD_SHOW is 0, no ad is set up: mAdView stays null and appActivity is not assigned.
        if (ResString.AD_SHOW == 0)
            return;
        appActivity = this;
        // Admob 초기화
        MobileAds.initialize(this, ResString.Admob_ID);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads a default ad request into the banner view.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded(){
                // Records the load for hideBannerAd; the other callbacks below only log.
                isLoadedBannerAd = true;
                appActivity.showBannerAd();
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode){
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened(){
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication(){
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed(){
                Log.i("Ads", "onAdClosed");
            }


        });
    }

    // Method
    public void showBannerAd(){
        // Shows the loading image whatever AD_SHOW is; request_new_post relies on this call to
        // show it.
        if (ResString.AD_SHOW == 0)
            imageLoading.setVisibility(View.VISIBLE);
        imageLoading.setVisibility(View.VISIBLE);
    }
    public void hideBannerAd(){
        // Hides the ad view and cancels any pending run of hide_admob.
        if(isLoadedBannerAd) {
            if (mAdView != null)
                mAdView.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hide_admob);
        mAdView.setVisibility(View.GONE);
    }
    // Method
    public static void Native_ShowBannerAd(){
        // Both Native_ methods post their work to the UI thread through appActivity, so they can
        // be called from any thread.
        appActivity.runOnUiThread(new Runnable(){ public void run(){ appActivity.showBannerAd(); }});
    }
    public static void Native_HideBannerAd(){
        appActivity.runOnUiThread(new Runnable(){ public void run(){ appActivity.hideBannerAd(); }});
    }
    //:[ admod 끝
}
