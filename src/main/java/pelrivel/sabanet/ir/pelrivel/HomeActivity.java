/*
 * Runs the app's home screen: a drawer menu loaded from a local table, a bottom navigation bar,
 * and one fragment container whose content changeView swaps by a route string. Login state lives
 * in the "UserLogin" SharedPreferences and in the static userLogin and LstUserLogin fields. A
 * login goes through ShowLoginView, then UserLoginTask, which writes the prefs and calls
 * RefreshInformation; that starts UpdateInformationTask, which syncs data through GetJson,
 * rebuilds the drawer and returns to Main. Guests instead run UpdateInformationTask_ForMenu, which
 * only refreshes the menu and shows Public. The static IsInMain and IsInEbuy flags record the
 * current page so onBackPressed can choose where to go.
 */
package pelrivel.sabanet.ir.pelrivel;

import DbAdapter.TBL_MenuDbAdapter;
import DbAdapter.TBL_MessageDbAdapter;
import DbAdapter.TBL_UserLoginDbAdapter;

import Fragment.ContactUsFragment;
import Fragment.EbuyFragment;
import Fragment.MainFragment;
import Fragment.MessageFragment;
import Fragment.NewChangePasswordFragment;
import Fragment.PublicFragment;
import Fragment.SaleHistoryFragment;
import Fragment.ServiceInfoFragment;
import Fragment.ServicesFragment;
import Fragment.SpeedTestFragment;
import Fragment.TimeChargeFragment;
import Fragment.UseReportFragment;
import Fragment.UserInformationFragment;

import Model.TBL_Menu;
import Model.TBL_Message;
import Model.TBL_UserLogin;

import ViewAdapter.MenuViewAdapter;

import WebService.GetJson;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.PersianCalendar;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled from the login dialog's text fields just before a UserLoginTask is started with them.
     */
    String Username, Password;
    public int versionNumber;
    public String versionName;
    Button btn_accountSelect, btn_New_Login, dialogButton, btn_realmSelect;
    ImageView image, btn_back_menu, img_avatar;
    AutoCompleteTextView txt_new_Username, txt_new_Password;
    Dialog mydialog, myDialog;
    String CurrentUsername, FullName;
    /**
     * Index into LstUserLogin of the active account, stored under "currentAccountPosition"; it
     * reads as 0 when the key is absent, and the account picker opens with this row checked.
     */
    int currentAccountPosition;
    FrameLayout MainContainer;
    TextView text, lblUsername, lblCustomerName, lbl_newFullName, txt_realmView;
    RecyclerView MenuRecycelerView;
    ArrayList<TBL_Menu> MenuList;
    TBL_MenuDbAdapter MenuDbAdapter;
    /**
     * Snapshot of the stored credentials taken once in onCreate; onCreateOptionsMenu and
     * UpdateInformationTask_ForMenu read this copy, while changeView reads the prefs again on
     * every call.
     */
    String username, password;
    Calendar calendar;
    /**
     * Persian-calendar strings for one week ago and for today, computed once in onCreate; they
     * bound the usage-log sync and ShamsiEnd is appended to every last-update stamp.
     */
    String ShamsiStart, ShamsiEnd, MessageID;
    SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Static, so the active account outlives this activity instance and is reachable from other
     * classes; it is rebuilt from prefs in onCreate, replaced on login or account switch, and set
     * to null by PublicExit.
     */
    public static TBL_UserLogin userLogin;
    Handler h;
    /**
     * loginDialogMenuUrl holds the route requested before the login dialog appeared; after a
     * successful login it is opened once and reset to the empty string, and onCreate does the same
     * when fromLoginDialog is set.
     */
    public static boolean fromLoginDialog = false;
    public static String loginDialogMenuUrl = "";
    /**
     * Every branch of changeView sets both flags; onBackPressed reads them to choose between
     * leaving Ebuy, returning to Main or asking to quit.
     */
    public static boolean IsInMain;
    public static boolean IsInEbuy = false;
    TBL_MessageDbAdapter tbl_messageDbAdapter;
    TBL_UserLoginDbAdapter UserLoginDbAdapter;
    TBL_Message tbl_message;
    /**
     * Content offset in pixels from the previous drawer slide event, used as the start point of
     * the next translation.
     */
    private float lastTranslate = 0.0f;
    private PendingIntent pendingIntent;
    /**
     * Stays -1 until a province is confirmed in a login dialog, and the field is not reset between
     * dialogs; ShowLoginView refuses to log in while it is 0 or less.
     */
    int RealmID = -1;
    /**
     * Accounts loaded from the local table or returned by the login call; the account button opens
     * the picker only when this list is non-null and non-empty, and PublicExit sets it to null.
     */
    public static ArrayList<TBL_UserLogin> LstUserLogin;
    BottomNavigationView navigation;
    FloatingActionButton fab_Online;
    private Menu optionMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        navigation = findViewById(R.id.navigation);
        // The listener field is initialised where it is declared, before onCreate runs, so it is
        // non-null when it is attached here.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        prefs= getSharedPreferences("UserLogin", MODE_PRIVATE);
        username= prefs.getString("CustomerUsername", null);
        password = prefs.getString("CustomerPassword", null);
        currentAccountPosition=prefs.getInt("currentAccountPosition", 0);
        lbl_newFullName=findViewById(R.id.lbl_newFullName);
        btn_accountSelect=findViewById(R.id.btn_accountSelect);
        btn_accountSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With stored accounts the button offers a single-choice list of their agent
                // names; with none it opens the login dialog and asks to land on Main afterwards.
                if(LstUserLogin!=null&&LstUserLogin.size()>0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.MyDialogTheme);
                    builder.setTitle("لطفا اکانت مورد نظر خود را انتخاب کنید");
                    String[] NameArray=new String[LstUserLogin.size()];
                    for (int ii=0;ii<LstUserLogin.size();ii++){
                        NameArray[ii]=LstUserLogin.get(ii).getAgent();
                    }
                    // The item listener does nothing on purpose: the choice is read only when the
                    // positive button is pressed, through getCheckedItemPosition.
                    builder.setSingleChoiceItems(NameArray, currentAccountPosition, new DialogInterface.OnClickListener() {
                        @SuppressLint("ResourceType")
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            userLogin=null;
                            // The checked row indexes LstUserLogin directly; picking the third
                            // name gives position 2, which becomes both the active userLogin and
                            // the stored currentAccountPosition.
                            userLogin=LstUserLogin.get(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
                            lbl_newFullName.setVisibility(View.VISIBLE);
                            lbl_newFullName.setText(userLogin.getFullname());
                            btn_accountSelect.setText(userLogin.getAgent());
                            currentAccountPosition=((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                            // The old session keys are removed first and the chosen account's
                            // values written next; Gender is overwritten rather than removed.
                            // RefreshInformation then re-syncs every data set for the newly chosen
                            // account.
                            prefs.edit().remove("CustomerUsername").apply();
                            prefs.edit().remove("CustomerPassword").apply();
                            prefs.edit().remove("CustomerSerial").apply();
                            prefs.edit().remove("SessionID").apply();
                            prefs.edit().remove("Fullname").apply();
                            prefs.edit().remove("Agent").apply();
                            prefs.edit().remove("RealmID").apply();
                            prefs.edit().remove("currentAccountPosition").apply();
                            editor=HomeActivity.this.getSharedPreferences("UserLogin", MODE_PRIVATE).edit();
                            editor.putString("CustomerPassword", userLogin.getCurrentPassword());
                            editor.putString("CustomerUsername", userLogin.getCurrentUsername());
                            editor.putLong("CustomerSerial", userLogin.getCustomerSerial());
                            editor.putString("SessionID", userLogin.getSessionID());
                            editor.putString("Fullname", userLogin.getFullname());
                            editor.putString("Agent", userLogin.getAgent());
                            editor.putString("RealmID", userLogin.getRealmID());
                            editor.putInt("Gender", userLogin.getGender());
                            editor.putInt("currentAccountPosition", currentAccountPosition);
                            editor.apply();
                            RefreshInformation();
                        }
                    });
                    builder.setNegativeButton("انصراف", null);
                    builder.create().show();
                }
                else {
                    ShowLoginView("Main");
                }
            }
        });
        // With a remembered username the accounts come from the local table and the stored
        // position picks one. Selecting the dashboard item also runs the bottom-bar listener,
        // which shows Main, and changeView("Main") shows it once more.
        if(username!=null){
            LstUserLogin=new TBL_UserLoginDbAdapter(HomeActivity.this).GetUserLogin();
            userLogin=LstUserLogin.get(currentAccountPosition);
            navigation.setSelectedItemId(R.id.navigation_dashboard);
            changeView("Main");
        }



        // versionCode is later passed to UpdateMenu by both update tasks.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionNumber = packageInfo.versionCode;
        versionName = packageInfo.versionName;


        //repeating broadcast to AlarmReceiver every 20 seconds
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // With request code 0 and no flags the same PendingIntent is returned on each onCreate, so
        // setRepeating replaces the earlier alarm instead of adding one; the first broadcast is
        // due at once, and RTC_WAKEUP wakes the device for it.
        this.pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                20000, pendingIntent);





        // Calendar.MONTH is zero-based, so one is added before the Persian conversion; March gives
        // 2 and is passed as 3.
        calendar= Calendar.getInstance();
        PersianCalendar end=new PersianCalendar();
        end.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        ShamsiEnd=end.toString();
        PersianCalendar start=new PersianCalendar();
        Date mDate = new Date(System.currentTimeMillis());
        // 7 * 86,400,000 = 604,800,000 ms, which still fits in an int, so the product does not
        // overflow before it is subtracted from the long time.
        long mTime = mDate.getTime() - 7 * (1000 * 60 * 60 * 24);//calculate the date one week ago
        Date tDate = new Date(mTime);
        // The same Calendar is moved to the week-ago date, so after this line it no longer holds
        // today.
        calendar.setTime(tDate);
        start.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        ShamsiStart=start.toString();


        // A new object is built from the prefs and replaces the one taken from LstUserLogin above;
        // a missing serial reads as 0 and a missing gender as 1.
        if(username!=null&&password!=null){
            userLogin=new TBL_UserLogin();
            userLogin.setSessionID(prefs.getString("SessionID", null));
            userLogin.setCurrentUsername(prefs.getString("CustomerUsername", null));
            userLogin.setCustomerSerial(prefs.getLong("CustomerSerial", 0));
            userLogin.setCurrentPassword(prefs.getString("CustomerPassword", null));
            userLogin.setFullname(prefs.getString("Fullname", null));
            userLogin.setAgent(prefs.getString("Agent", null));
            userLogin.setRealmID(prefs.getString("RealmID", null));
            userLogin.setGender(prefs.getInt("Gender", 1));
        }
        // The menu adapter has to exist before either update task reaches CreateMenu in
        // onPostExecute.
        MenuDbAdapter=new TBL_MenuDbAdapter(getApplicationContext());


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        fab_Online = findViewById(R.id.fab_Online);
        fab_Online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button opens the system Wi-Fi settings; the connectivity poll below shows it
                // only while offline.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });




        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final View Container= findViewById(R.id.MainContainer);
        // setLayoutDirection exists only from API 17, hence the version check; the drawer then
        // lays out right-to-left.
        if(android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN_MR1)
            drawer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Moves the main content along with the drawer. moveFactor is drawer width times slide
            // offset, so a 1080 px drawer at half open gives 540. Each zero-length, fill-after
            // animation jumps from the last offset to the new one and holds there, and
            // lastTranslate keeps the start point for the next event.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                float moveFactor = (drawer.getWidth() * slideOffset);


                //set froward content animation property
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    TranslateAnimation anim = new TranslateAnimation(-lastTranslate, moveFactor, 0, 0);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    Container.startAnimation(anim);
                    lastTranslate = moveFactor;
                } else {
                    TranslateAnimation anim = new TranslateAnimation(-lastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    Container.startAnimation(anim);
                    lastTranslate = moveFactor;
                }
            }
        };
        drawer.addDrawerListener(toggle);
        // Makes the toolbar toggle icon match whether the drawer is currently open.
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // When the flag is set, the dashboard item is selected, the flag is cleared, and any route
        // remembered by the login dialog is opened once and then forgotten.
        if(fromLoginDialog){
            navigation.setSelectedItemId(R.id.navigation_dashboard);
            fromLoginDialog=false;
            if(!loginDialogMenuUrl.equals("")){

                changeView(loginDialogMenuUrl);
                loginDialogMenuUrl="";
            }
        }
        // A remembered username leads to a full data sync; without one only the menu is refreshed
        // and the guest sees Public.
        if(username!=null)
            new UpdateInformationTask(getApplicationContext()).execute();
        else
            new UpdateInformationTask_ForMenu(getApplicationContext()).execute();

        btn_back_menu=findViewById(R.id.btn_back_menu);
        btn_back_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(drawer.isDrawerOpen(GravityCompat.START)){
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        lblCustomerName=findViewById(R.id.lblCustomerName);
        if(userLogin!=null){
            FullName= userLogin.getFullname();
        }
        // No stored full name, whether null or empty, falls back to the guest label.
        if(FullName==null||FullName.equals("")){
            FullName="کاربر میهمان";
        }
        lblCustomerName.setText(FullName);
        lblUsername=findViewById(R.id.lblUsername);
        if(userLogin!=null){
            CurrentUsername=userLogin.getCurrentUsername();
        }
        // INVISIBLE, unlike GONE, keeps the username row's space in the header when there is no
        // username.
        if(CurrentUsername!=null&&!CurrentUsername.equals("")){
            lblUsername.setText("نام کاربری: "+CurrentUsername);
        }
        else
            lblUsername.setVisibility(View.INVISIBLE);
        if(userLogin!=null){
            lbl_newFullName.setVisibility(View.VISIBLE);
            lbl_newFullName.setText(userLogin.getFullname());
            btn_accountSelect.setText(userLogin.getAgent());
        }
        else {
            lbl_newFullName.setText("کاربر میهمان");
            lbl_newFullName.setVisibility(View.GONE);
            btn_accountSelect.setText("حساب کاربری");
        }

        img_avatar=findViewById(R.id.img_avatar);
        if(userLogin!=null) {
            // Gender 0 shows the female icon and 1 the default avatar; any other value leaves the
            // image from the layout.
            if (userLogin.getGender() == 0) {
                img_avatar.setImageResource(R.mipmap.ic_female);
            } else if (userLogin.getGender() == 1){
                img_avatar.setImageResource(R.mipmap.ic_avatar);
            }
        }
        else {
                img_avatar.setImageResource(R.mipmap.ic_avatar);
        }
        h = new Handler();



        // Connectivity poll: the first check runs after 5 s and each run re-posts itself for
        // another 5000 ms. Online hides the Wi-Fi button and offline shows it with the
        // disconnected icon, and the loop ends only when onDestroy clears the handler.
        h. postDelayed(new Runnable() {
            @SuppressLint("RestrictedApi")
            public void run() {


                if(isOnline()){
                    fab_Online.setImageResource(R.mipmap.ic_connect_wifi);
                    fab_Online.setVisibility(View.GONE);
                }
                else
                {
                    fab_Online.setVisibility(View.VISIBLE);
                    fab_Online.setImageResource(R.mipmap.ic_disconnect);
                }



                h.postDelayed(this, 5000);
            }
        }, 5000);



    }



    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on h, which stops the 5-second
        // poll before the activity goes away.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise Ebuy returns to the services list, any page
        // other than Main returns to Main, and only on Main does it ask before finishing. The Ebuy
        // branch leaves IsInMain false, as Payment set it, so a second back goes to Main.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if(IsInEbuy){
                //handle before leave page
                IsInEbuy=false;
                Fragment newFragment = new ServicesFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                transaction.replace(R.id.MainFragment, newFragment).commit();


            }
            else {
                if(!IsInMain){
                    IsInMain=true;
                    Fragment newFragment = new MainFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    transaction.replace(R.id.MainFragment, newFragment).commit();
                }
                else {
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.close_title)
                            .setMessage(R.string.close_message)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }

                            })
                            .setNegativeButton("خیر", null)
                            .show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        optionMenu = menu;
        MenuItem item = optionMenu.findItem(R.id.action_exit);
        // The title is chosen from the username copied in onCreate; after login or logout
        // updateMenuTitles keeps it current.
        if(username!=""&&username!=null){
            item.setTitle("خروج از حساب کاربری");
        }
        else {
            item.setTitle("ورود به حساب کاربری");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The item's current title tells logged-in from logged-out, so this literal must stay
        // identical to the one onCreateOptionsMenu and updateMenuTitles(true) set.
        String itemTitle = item.getTitle().toString();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_exit) {
            if(itemTitle.equals("ورود به حساب کاربری"))
            {
                ShowLoginView("Main");

            }
            else{
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.exit_title)
                        .setMessage(R.string.exit_message)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // PublicExit clears the stored session and resets the header to
                                // the guest state before the toast appears.
                                PublicExit();
                                Toast.makeText(getApplicationContext(), "خروج از حساب کاربری با موفقیت انجام شد",
                                        Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton("خیر", null)
                        .show();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Selections in the NavigationView only close the drawer; the item id is not used.
        item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Calls the login service with a username, password and realm. A non-empty result makes its
     * first account the active one, persists it, updates the header, opens any remembered route
     * and starts a full refresh; otherwise a toast reports the failure.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        Context mContext;
        private final String mUsername;
        private final String mPassword;
        private final int mRealmID;
        private boolean isLogin = false;
        TBL_UserLoginDbAdapter userLoginDbAdapter;
        UserLoginTask(String username, String password,int RealmID, Context context) {
            mUsername = username;
            mPassword = password;
            mRealmID = RealmID;
            mContext = context;
        }
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Requires myDialog to have been created by ShowLoginView or by the Exit branch of
            // changeView; the login dialog is closed before the progress dialog appears.
            if(myDialog.isShowing()) myDialog.dismiss();
            // Showing progress dialog
            pDialog = new ProgressDialog(HomeActivity.this);
            pDialog.setMessage("درحال به روز رسانی اطلاعات");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            GetJson mGetJson = new GetJson(mContext);


            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            String modelName = getDeviceName();

            // LstUserLogin is replaced by whatever the call returns. On null or an empty list an
            // existing account is kept; if it has a username its data is re-synced and the stamp
            // rewritten, yet isLogin stays false, so onPostExecute still shows the failure toast.
            LstUserLogin = mGetJson.NewGetUserLOgin(mUsername, mPassword, mRealmID);
            if (LstUserLogin != null && LstUserLogin.size()>0) {
                userLogin=LstUserLogin.get(0);
                isLogin = true;
            } else {
                if(userLogin==null){
                    isLogin = false;
                }
                else {
                    // An empty username or the literal text "null" counts as no account.
                    if(userLogin.getCurrentUsername().equals("")||userLogin.getCurrentUsername().equals("null")){
                        isLogin = false;
                    }
                    else if (userLogin.getCurrentUsername() != null) {
                        isLogin = false;
                        mGetJson.NewSyncServiceInformation(""+userLogin.getCurrentUsername());
                        mGetJson.SyncSaleUserHistory(userLogin.getSessionID(),""+userLogin.getCustomerSerial());
                        mGetJson.NewSyncUseDetailLog(""+userLogin.getCurrentUsername(),ShamsiStart,ShamsiEnd);
                        mGetJson.SyncUserInformation(userLogin.getCurrentUsername());
                        mGetJson.NewSyncTimeCharge(""+userLogin.getCurrentUsername());
                        mGetJson.NewSyncServices(""+userLogin.getCurrentUsername());
                        calendar = Calendar.getInstance();
                        editor= getSharedPreferences("LastUpdate", MODE_PRIVATE).edit();
                        editor.putString("LastUpdateDateTime", calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND)+" - "+ShamsiEnd);
                        editor.commit();
                    }
                }

            }

            // The result is true on every path, so onPostExecute decides only on isLogin.
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (success) {
                if (isLogin) {
                    userLoginDbAdapter = new TBL_UserLoginDbAdapter(getApplication());
                    if (userLogin.getCurrentUsername() != null) {
                        // Writes the same keys as the account picker except
                        // currentAccountPosition, which keeps its previous value.
                        SharedPreferences.Editor editor = getSharedPreferences("UserLogin", MODE_PRIVATE).edit();
                        editor.putString("CustomerPassword", userLogin.getCurrentPassword());
                        editor.putString("CustomerUsername", userLogin.getCurrentUsername());
                        editor.putLong("CustomerSerial", userLogin.getCustomerSerial());
                        editor.putString("SessionID", userLogin.getSessionID());
                        editor.putString("Fullname", userLogin.getFullname());
                        editor.putString("Agent", userLogin.getAgent());
                        editor.putString("RealmID", userLogin.getRealmID());
                        editor.putInt("Gender", userLogin.getGender());
                        editor.apply();
                        lblCustomerName.setText(userLogin.getFullname());
                        lblUsername.setVisibility(View.VISIBLE);
                        lblUsername.setText("نام کاربری: " + userLogin.getCurrentUsername());
                        lbl_newFullName.setVisibility(View.VISIBLE);
                        lbl_newFullName.setText(userLogin.getFullname());
                        btn_accountSelect.setText(userLogin.getAgent());
                        updateMenuTitles(false);
                        // The flag is raised only while the dashboard item is selected and cleared
                        // right after; the remembered route is then opened and cleared.
                        fromLoginDialog = true;
                        navigation.setSelectedItemId(R.id.navigation_dashboard);
                        fromLoginDialog = false;
                        if (!loginDialogMenuUrl.equals("")) {
                            changeView(loginDialogMenuUrl);
                            loginDialogMenuUrl = "";
                        }
                        Toast.makeText(getApplicationContext(), "ورود به حساب کاربری با موفقیت انجام شد",
                                Toast.LENGTH_SHORT).show();
                        // The refresh finishes with changeView("Main"), so once its sync is done
                        // the screen returns to Main even if a remembered route was shown here.
                        RefreshInformation();

                    } else {
                        Toast.makeText(getApplicationContext(), "نام کاربری یا کلمه عبور اشتباه است",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "نام کاربری یا کلمه عبور اشتباه است",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {        }
    }
    /**
     * Rebuilds the drawer list from the local menu table each time, so entries written by
     * UpdateMenu show after either update task; the activity itself is handed to the adapter.
     */
    void CreateMenu(){
        MenuList=MenuDbAdapter.GetMenuForDrawer();
        MenuRecycelerView = findViewById(R.id.MenuListView);
        MenuViewAdapter adapter = new MenuViewAdapter(getApplicationContext(), MenuList, this);
        MenuRecycelerView.setAdapter(adapter);
        MenuRecycelerView.setItemAnimator( new DefaultItemAnimator());
        MenuRecycelerView.setHasFixedSize(true);
        MenuRecycelerView.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Reads the stored credentials afresh. When both are absent and the route is outside the guest
     * set, the login dialog opens and remembers the route. Otherwise the first key contained in
     * the route wins, so a route holding both "Ebuy" and "Main" opens the services list. A route
     * matching no key, Payment and USSD included, shows ServiceInfoFragment.
     */
    public void changeView(String url) {
        SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
        String username = prefs.getString("CustomerUsername", null);
        String password = prefs.getString("CustomerPassword",null);
        if(username==null&&password==null&&(!url.equals("Public"))&&(!url.equals("ContactUs"))&&(!url.equals("About"))&&(!url.equals("Main"))&&
                (!url.equals("USSD"))&&(!url.equals("Payment"))&&(!url.equals("Exit"))){
            ShowLoginView(url);

        }
        else {
            Fragment newFragment = new ServiceInfoFragment();
            if(url.contains("ServiceInfo")){
                newFragment = new ServiceInfoFragment();

                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("SaleHistory")){
                newFragment = new SaleHistoryFragment();
                IsInMain=false;
                IsInEbuy=false;

            }
            else if(url.contains("ConsumptionReport")){
                newFragment = new UseReportFragment();
                IsInMain=false;
                IsInEbuy=false;

            }
            else if(url.contains("SpeedTestReport")){
                newFragment = new SpeedTestFragment();
                IsInMain=false;
                IsInEbuy=false;

            }

            else if(url.contains("Ebuy")){
                // The Ebuy route shows the services list and clears IsInEbuy; only the Payment
                // route in the two-argument overload sets it.
                newFragment = new ServicesFragment();
                IsInMain=false;
                IsInEbuy=false;

            }
            else if(url.contains("ChangePass")){
                newFragment = new NewChangePasswordFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("UserInformation")){
                newFragment = new UserInformationFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("Public")){
                newFragment = new PublicFragment();
                IsInMain=false;
                IsInEbuy=false;

            }
            else if(url.contains("Message")){
                newFragment = new MessageFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("TimeCharge")){
                newFragment = new TimeChargeFragment();
                IsInMain=false;
                IsInEbuy=false;

            }
            else if(url.contains("Main")){
                newFragment = new MainFragment();
                IsInMain=true;
                IsInEbuy=false;
            }
            else if(url.contains("ContactUs")) {
                newFragment = new ContactUsFragment();
                IsInMain = false;
                IsInEbuy = false;
            }
            else if(url.contains("Exit")) {
                // A logged-in user is asked to confirm logout. Otherwise a login dialog like
                // ShowLoginView's is built, but it keeps loginDialogMenuUrl as it is and its
                // button starts UserLoginTask with whatever was typed and the current RealmID.
                if(userLogin!=null&&userLogin.getCurrentUsername()!=null&&!userLogin.getCurrentUsername().equals("")){
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.exit_title)
                            .setMessage(R.string.exit_message)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    PublicExit();
                                    Toast.makeText(getApplicationContext(), "خروج از حساب کاربری با موفقیت انجام شد",
                                            Toast.LENGTH_SHORT).show();

                                }

                            })
                            .setNegativeButton("خیر", null)
                            .show();
                }
                else{


                    myDialog = new Dialog(this, R.style.customDialog);
                    myDialog.setContentView(R.layout.login_dialog_layout);
                    myDialog.setCancelable(true);
                    myDialog.show();

                    txt_new_Username = myDialog.findViewById(R.id.txt_new_Username);
                    txt_new_Password = myDialog.findViewById(R.id.txt_new_Password);
                    btn_New_Login = myDialog.findViewById(R.id.btn_New_Login);
                    txt_realmView=myDialog.findViewById(R.id.txt_realmView);
                    btn_realmSelect=myDialog.findViewById(R.id.btn_realmSelect);
                    btn_realmSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.MyDialogTheme);
                            builder.setTitle("لطفا استان خود را انتخاب کنید");
                            // The position of each entry in this list is what GetRealmID converts,
                            // so the order here must match its switch.
                            builder.setSingleChoiceItems(new String[]{"آذربایجان شرقی", "آذربایجان غربی", "اردبیل","اصفهان","البرز","ایلام","بوشهر","تهران","چهار محال بختیاری","خراسان جنوبی","خراسان رضوی","خراسان شمالی","خوزستان","زنجان","سمنان","سیستان و بلوچستان","فارس","قزوین","قم","گلستان","گیلان","لرستان","مازندران","مرکزی","هرمزگان","همدان","کاشان","کردستان","کرمان","کرمانشاه","کهگیلویه و بویر احمد","یزد",}, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The checked row's label is shown in the dialog, and the same
                                    // position becomes RealmID through GetRealmID.
                                    Object selectedItem = ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());

                                    txt_realmView.setText("استان شما : "+selectedItem);
                                    RealmID=GetRealmID(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
                                }
                            });
                            builder.setNegativeButton("انصراف", null);
                            builder.create().show();
                        }
                    });

                    btn_New_Login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Username = txt_new_Username.getText().toString();
                            Password = txt_new_Password.getText().toString();

                            new UserLoginTask(Username, Password,RealmID, getApplicationContext()).execute();
                        }
                    });
                }
                // Exit swaps no fragment, so it closes the drawer and returns before the
                // transaction below.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return;
            }
            else if(url.contains("About")) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return;
            }

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.MainFragment, newFragment).commit();

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    /**
     * Routing variant that carries a service id. It adds Payment, which opens EbuyFragment with
     * the id and sets IsInEbuy, and USSD, which opens the dialer; it has no Public or Exit branch,
     * so those routes end on ServiceInfoFragment. Its guest set omits USSD and Exit, so a guest
     * asking for them gets the login dialog.
     */
    public void changeView(String url, int serviceId) {
        SharedPreferences prefs = getSharedPreferences("UserLogin", MODE_PRIVATE);
        String username = prefs.getString("CustomerUsername", null);
        String password = prefs.getString("CustomerPassword",null);
        if(username==null&&password==null&&(!url.equals("Public"))&&(!url.equals("ContactUs"))&&(!url.equals("About"))&&(!url.equals("Main"))&&
                (!url.equals("Payment"))){
            ShowLoginView(url);

        }
        else {
            Fragment newFragment = new ServiceInfoFragment();
            if(url.contains("ServiceInfo")){
                newFragment = new ServiceInfoFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("SaleHistory")){
                newFragment = new SaleHistoryFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("ConsumptionReport")){
                newFragment = new UseReportFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("SpeedTestReport")){
                newFragment = new SpeedTestFragment();
                IsInMain=false;
                IsInEbuy=false;
            }

            else if(url.contains("Ebuy")){
                newFragment = new ServicesFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("Payment")){
                // The constructor argument only sets the bundle's initial capacity; one entry is
                // stored, read by EbuyFragment under "Service_ID".
                Bundle args = new Bundle(2);
                args.putInt("Service_ID", serviceId);
                newFragment = new EbuyFragment();
                newFragment.setArguments(args);
                IsInMain=false;
                IsInEbuy=true;

            }
            else if(url.contains("USSD")){
                // Uri.encode turns '#' into "%23"; a raw '#' would start the URI fragment and be
                // cut from the dialed number. The code joins the current username and serviceId,
                // so userLogin must be set here.
                String ussd_code = Uri.encode("#");
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:*733*1524*4*"+userLogin.getCurrentUsername()+"*"+serviceId+ussd_code)));
                IsInMain=false;
                IsInEbuy=true;
                return;

            }
            else if(url.contains("ChangePass")){
                newFragment = new NewChangePasswordFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("UserInformation")){
                newFragment = new UserInformationFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("Message")){
                newFragment = new MessageFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("TimeCharge")){
                newFragment = new TimeChargeFragment();
                IsInMain=false;
                IsInEbuy=false;
            }
            else if(url.contains("Main")){
                newFragment = new MainFragment();
                IsInMain=true;
                IsInEbuy=false;
            }
            else if(url.contains("ContactUs")) {
                newFragment = new ContactUsFragment();
                IsInMain = false;
                IsInEbuy = false;
            }
            else if(url.contains("About")) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return;
            }

            getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .replace(R.id.MainFragment, newFragment).commit();

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    /**
     * Needs an active account with a username. Online, the old last-update stamp is deleted before
     * the full sync starts; offline a toast asks to check the network, and without an account a
     * snackbar asks the user to log in.
     */
    public void RefreshInformation(){
        if (userLogin!=null&&userLogin.getCurrentUsername()!=null) {
            if(isOnline()){
                editor= getSharedPreferences("LastUpdate", MODE_PRIVATE).edit();
                editor.remove("LastUpdateDateTime");
                editor.commit();
                new UpdateInformationTask(getApplicationContext()).execute();
            }
            else {
                Toast.makeText(getApplicationContext(), "لطفا اتصال به شبکه را بررسی کنید",
                        Toast.LENGTH_LONG).show();
            }
        }
        else {
            Snackbar.make(findViewById(android.R.id.content), "لطفا ابتدا وارد حساب کاربری خود شوید", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }
    /**
     * Full sync for the active account: service info, menu, sale history, usage log for the past
     * week, user info, time charge and services, then a stamp written as hour:minute:second
     * without zero padding, so 09:05:03 gives "9:5:3 - " followed by ShamsiEnd.
     */
    private class UpdateInformationTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        Context myContext;
        public UpdateInformationTask(Context mContext) {
            myContext=mContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(HomeActivity.this);
            pDialog.setMessage("درحال به روز رسانی اطلاعات");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            GetJson mGetJson = new GetJson(myContext);
                // Connectivity is checked again on the worker thread; offline skips every call,
                // but onPostExecute still rebuilds the menu, reads userLogin and shows the success
                // toast.
                if(isOnline()){
                        mGetJson.NewSyncServiceInformation(""+userLogin.getCurrentUsername());
                        mGetJson.UpdateMenu(versionNumber);
                        mGetJson.SyncSaleUserHistory(userLogin.getSessionID(),""+userLogin.getCustomerSerial());
                        mGetJson.NewSyncUseDetailLog(""+userLogin.getCurrentUsername(),ShamsiStart,ShamsiEnd);

                        mGetJson.SyncUserInformation(userLogin.getCurrentUsername());
                        mGetJson.NewSyncTimeCharge(""+userLogin.getCurrentUsername());
                        mGetJson.NewSyncServices(""+userLogin.getCurrentUsername());
                        calendar = Calendar.getInstance();
                        editor= getSharedPreferences("LastUpdate", MODE_PRIVATE).edit();
                        editor.putString("LastUpdateDateTime", calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND)+" - "+ShamsiEnd);
                        editor.commit();
                }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            CreateMenu();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try{
                // Only MainFragment has updateLastupdateText; when the container holds another
                // fragment the cast throws, and a null result throws too, and both are swallowed.
                MainFragment myFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.MainFragment);
                myFragment.updateLastupdateText();
            }
            catch (Exception ex){}

            lblCustomerName.setText(userLogin.getFullname());
            lblUsername.setText("نام کاربری: " + userLogin.getCurrentUsername());
            lblUsername.setVisibility(View.VISIBLE);
            Toast.makeText(myContext, "به روز رسانی اطلاعات با موفقیت انجام شد",
                    Toast.LENGTH_SHORT).show();

            // Every full sync ends on Main, which also sets IsInMain.
            changeView("Main");

        }
    }
    /**
     * Guest-side refresh: only the menu is updated and stamped, then the drawer is rebuilt and,
     * when no username was remembered at startup, Public is shown.
     */
    private class UpdateInformationTask_ForMenu extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;
        Context myContext;
        public UpdateInformationTask_ForMenu(Context mContext) {
            myContext=mContext;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(HomeActivity.this);
            pDialog.setMessage("درحال به روز رسانی اطلاعات");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            GetJson mGetJson = new GetJson(myContext);
            if(isOnline()){

                mGetJson.UpdateMenu(versionNumber);
                calendar = Calendar.getInstance();
                        editor= getSharedPreferences("LastUpdate", MODE_PRIVATE).edit();
                        editor.putString("LastUpdateDateTime", calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND)+" - "+ShamsiEnd);
                        editor.commit();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CreateMenu();
            if(username==null||username.equals("")){
                changeView("Public");
            }
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

        }
    }
    /**
     * Online means an active network exists and is connected or connecting; no active network
     * counts as offline.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {

            return true;
        }
        return false;
    }
    /**
     * Builds a display name from manufacturer and model: manufacturer "abc" with model "X1" gives
     * "Abc X1", while model "abc X1" already starts with it and gives "Abc X1" alone.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Null or empty gives ""; otherwise only the first character is upper-cased and the rest is
     * kept as is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Remembers the route to open after login, shows the login dialog, and wires its province
     * picker and login button. The button checks in order: username, password, then RealmID
     * greater than 0, and only then starts UserLoginTask.
     */
    public void ShowLoginView(String url){
        loginDialogMenuUrl=url;
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.setContentView(R.layout.login_dialog_layout);
        myDialog.setCancelable(true);
        myDialog.show();

        txt_new_Username = myDialog.findViewById(R.id.txt_new_Username);
        txt_new_Password = myDialog.findViewById(R.id.txt_new_Password);
        btn_New_Login = myDialog.findViewById(R.id.btn_New_Login);
        txt_realmView=myDialog.findViewById(R.id.txt_realmView);
        btn_realmSelect=myDialog.findViewById(R.id.btn_realmSelect);
        btn_realmSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.MyDialogTheme);
                builder.setTitle("لطفا استان خود را انتخاب کنید");
                builder.setSingleChoiceItems(new String[]{"آذربایجان شرقی", "آذربایجان غربی", "اردبیل","اصفهان","البرز","ایلام","بوشهر","تهران","چهار محال بختیاری","خراسان جنوبی","خراسان رضوی","خراسان شمالی","خوزستان","زنجان","سمنان","سیستان و بلوچستان","فارس","قزوین","قم","گلستان","گیلان","لرستان","مازندران","مرکزی","هرمزگان","همدان","کاشان","کردستان","کرمان","کرمانشاه","کهگیلویه و بویر احمد","یزد",}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Object selectedItem = ((AlertDialog) dialogInterface).getListView().getAdapter().getItem(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());

                        txt_realmView.setText("استان شما : "+selectedItem);
                        RealmID=GetRealmID(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
                    }
                });
                builder.setNegativeButton("انصراف", null);
                builder.create().show();
            }
        });

        btn_New_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Username = txt_new_Username.getText().toString();
                Password = txt_new_Password.getText().toString();
                if(txt_new_Username.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(), "لطفا نام کاربری را وارد کنید",
                            Toast.LENGTH_LONG).show();
                }
                else if(txt_new_Password.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(), "لطفا کلمه عبور را وارد کنید", Toast.LENGTH_LONG).show();
                }
                else if(RealmID<=0){
                    Toast.makeText(getApplicationContext(), "لطفا استان را انتخاب کنید", Toast.LENGTH_LONG).show();
                }
                else
                    new UserLoginTask(Username, Password,RealmID, getApplicationContext()).execute();
            }
        });

    }
    /**
     * Logs out: the session keys are removed from prefs, the local accounts table is emptied, both
     * static account fields are set to null, the header shows the guest labels, and the menu item
     * switches to its login title.
     */
    public void PublicExit(){

        prefs.edit().remove("CustomerUsername").apply();
        prefs.edit().remove("CustomerPassword").apply();
        prefs.edit().remove("CustomerSerial").apply();
        prefs.edit().remove("SessionID").apply();
        prefs.edit().remove("Fullname").apply();
        prefs.edit().remove("currentAccountPosition").apply();

        UserLoginDbAdapter=new TBL_UserLoginDbAdapter(getApplicationContext());
        UserLoginDbAdapter.DeleteAllTable();
        userLogin=null;
        LstUserLogin=null;
        lblCustomerName.setText("کاربر میهمان");
        lblUsername.setVisibility(View.INVISIBLE);
        btn_accountSelect.setText("حساب کاربری");
        lbl_newFullName.setText("کاربر میهمان");
        lbl_newFullName.setVisibility(View.GONE);
        updateMenuTitles(true);

    }
    /**
     * Bottom bar: home shows Public, dashboard Main and notifications ContactUs. Returning true
     * marks the item as selected; any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    changeView("Public");
                    return true;
                case R.id.navigation_dashboard:
                    changeView("Main");
                    return true;
                case R.id.navigation_notifications:
                    changeView("ContactUs");
                    return true;
            }
            return false;
        }
    };

    /**
     * optionMenu stays null until onCreateOptionsMenu has run, so calls before that change
     * nothing; true sets the logged-out title and false the logged-in one.
     */
    private void updateMenuTitles(boolean exit) {
        if (optionMenu != null)
            optionMenu.findItem(R.id.action_exit).setTitle(exit ? "ورود به حساب کاربری" : "خروج از حساب کاربری");
    }

/**
 * Turns a province picker position into the id sent to the login call through a fixed table;
 * position 7 gives 1. Any position outside 0 to 31 keeps -1, which ShowLoginView rejects.
 */
public int GetRealmID(int position){
        int RealmID=-1;
        switch (position){
            case 0:RealmID=6;break;
            case 1:RealmID=28;break;
            case 2:RealmID=32;break;
            case 3:RealmID=4;break;
            case 4:RealmID=10;break;
            case 5:RealmID=45;break;
            case 6:RealmID=41;break;
            case 7:RealmID=1;break;
            case 8:RealmID=38;break;
            case 9:RealmID=42;break;
            case 10:RealmID=2;break;
            case 11:RealmID=7;break;
            case 12:RealmID=25;break;
            case 13:RealmID=43;break;
            case 14:RealmID=34;break;
            case 15:RealmID=47;break;
            case 16:RealmID=3;break;
            case 17:RealmID=8;break;
            case 18:RealmID=5;break;
            case 19:RealmID=37;break;
            case 20:RealmID=31;break;
            case 21:RealmID=44;break;
            case 22:RealmID=33;break;
            case 23:RealmID=36;break;
            case 24:RealmID=40;break;
            case 25:RealmID=29;break;
            case 26:RealmID=27;break;
            case 27:RealmID=35;break;
            case 28:RealmID=26;break;
            case 29:RealmID=16;break;
            case 30:RealmID=46;break;
            case 31:RealmID=39;break;
        }

        return RealmID;
}
}
