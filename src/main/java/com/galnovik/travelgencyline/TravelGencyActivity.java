/*
 * Shows a full-width list of magazine rows loaded from the database for the "pearid" extra.
 * Tapping a row opens the sliding menu and swaps liner1 for liner2. That panel holds a directory
 * list for the row and a narrow side list of the same rows, which switches between them. Tapping a
 * directory entry opens DirectoryDetailsActivity. currentIndex is the selection kept in step
 * across both row adapters. isok records whether the second panel is open, and it closes through
 * backLine or a short rightward drag on the side list.
 */
package com.galnovik.travelgencyline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookself.BookSelfActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.tools.Tool;
import com.galnovik.travelgency.DirectoryDetailsActivity;
import com.galnovik.travelgency.MyDialog;
import com.galnovik.travelgency.TravelGencyLeftAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TravelGencyActivity extends BaseActivity implements View.OnTouchListener {
    private ListView travelagencyList, magazineList;
    /**
     * travelgencydata stays null until the first row tap runs travelgencyinit, so code that clears
     * it assumes the panel has been opened once.
     */
    private List<RegionMenuModle> travelgencydata, magdata = null;
    private Line_magazineAdapter line_magazineAdapter = null;
    private MySlidingMenuViewToRight slidingMenu2 = null;
    private TravelGencyAdapter travelGencyAdapter = null;
    private Button backBookCity, backLine;
    private LinearLayout liner1, liner2;
    private TextView lineName = null;
    private Context context;
    private DisplayMetrics dm = null;
    private TextView lineperious = null;// 杂志期数
    private String title = null;// 杂志名字
    private String pearid = null;
    /**
     * Read from the "skipstate" extra, or -1 when absent; the back button uses it to choose
     * between returning a result (1000), opening the bookshelf (1001), going home (1002) or just
     * finishing.
     */
    private int skipstate;

    private Button dirsearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travelgencydirectory_view);
        // Runs before context is assigned; that works because only the later click handlers use
        // context, and the view setup here passes this directly.
        TravelGencyDeitlsInit();
        context = this;
        skipstate = getIntent().getIntExtra("skipstate", -1);

    }

    public synchronized void setTravelGencyAdapter(
            TravelGencyAdapter travelGencyAdapter) {
        this.travelGencyAdapter = travelGencyAdapter;
    }

    public void TravelGencyDeitlsInit() {
        dm = new DisplayMetrics();
        // dm must be filled before setListWeight, setLeftListWeight and the adapters read
        // widthPixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        slidingMenu2 = (MySlidingMenuViewToRight) findViewById(R.id.slidingMenu);
        // Stored in a static field, so the width is shared by every MySlidingMenuViewToRight, not
        // just this one.
        MySlidingMenuViewToRight.SYS_SCREEN_WIDTH = dm.widthPixels;
        magDataInit();
        magViewinit();
    }

    /**
     * Reads the title and pearid extras and replaces magdata with the query result; every later
     * row index (currentIndex, lineidIndex, list positions) points into this list.
     */
    public void magDataInit() {
        magdata = new ArrayList<RegionMenuModle>();
        title = getIntent().getStringExtra("title");
        pearid = getIntent().getStringExtra("pearid");
        magdata = regionMenuInfoSQL.queryDataOneList(pearid);

    }

    /**
     * Makes the list exactly one screen wide in pixels, e.g. 720 on a 720-pixel display, so it
     * fills the screen beside the sliding panel.
     */
    public void setListWeight(ListView listview) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                dm.widthPixels, LinearLayout.LayoutParams.FILL_PARENT);// 宽度为整屏,高度填满父容器
        listview.setLayoutParams(params1);
    }

    public void magViewinit() {
        // A new screen always starts with the first row highlighted in both the list selection and
        // the adapter.
        currentIndex = 0;
        magazineList = (ListView) findViewById(R.id.magazinelist);
        setListWeight(magazineList);// 设置listview 宽度
        line_magazineAdapter = new Line_magazineAdapter(this, magdata);
        magazineList.setAdapter(line_magazineAdapter);
        magazineList.setSelection(currentIndex);
        line_magazineAdapter.setCurrentIndex(currentIndex);
        magazineList.setOnItemClickListener(onItemClickListener1);
        backBookCity = (Button) findViewById(R.id.backBookCity);
        backLine = (Button) findViewById(R.id.backLine);
        backBookCity.setOnClickListener(onClickListener);
        backLine.setOnClickListener(onClickListener);
        liner1 = (LinearLayout) findViewById(R.id.liner1);
        liner2 = (LinearLayout) findViewById(R.id.liner2);
        lineName = (TextView) findViewById(R.id.lineTitle);
        lineperious = (TextView) findViewById(R.id.magazineperious);
        // String concatenation gives "null目录" when the title extra is missing.
        lineperious.setText(title + "目录");
        // 加入搜索按钮
        dirsearch = (Button) findViewById(R.id.dirsearch);
        dirsearch.setOnClickListener(onClickListener_search);

    }

    // search点击进入
    private View.OnClickListener onClickListener_search = new View.OnClickListener() {

        // Shared by dirsearch and dir_search; it passes the period and line ids of the row at
        // currentIndex, so magdata must not be empty.
        @Override
        public void onClick(View arg0) {
            Intent intentok = new Intent();
            RegionMenuModle ds = magdata.get(currentIndex);
            intentok.putExtra("pearid", ds.getMagperiodid());
            intentok.putExtra("lineid", ds.getMaglineid());
            intentok.putExtra("title",title);
            intentok.setClass(TravelGencyActivity.this, SearchDirList.class);
            startActivity(intentok);
        }
    };

    /**
     * Called on every first-panel row tap, so each opening builds a fresh adapter and rebinds the
     * listeners.
     */
    public void travelgencyinit(int index) {
        travelagencyList = (ListView) findViewById(R.id.travelagencyList);

        travelgencydata = new ArrayList<RegionMenuModle>();
        travelGencyAdapter = new TravelGencyAdapter(context, dm);
        // Must follow the adapter construction because setTravelagencyData hands the query result
        // to travelGencyAdapter.
        setTravelagencyData(index);
        travelagencyList.setAdapter(travelGencyAdapter);
        travelagencyList.setOnItemClickListener(travelOnItemClickListener);
        dir_search = (Button) findViewById(R.id.dir_search);
        dir_search.setOnClickListener(onClickListener_search);
    }

    /**
     * Public and shared: the search handler, both row adapters and the side list all read it to
     * know which row is selected.
     */
    public int currentIndex = 0;
    /**
     * Row of magdata last chosen, forwarded to DirectoryDetailsActivity as "lineidIndex".
     */
    private int lineidIndex = 0;

    /**
     * Looks up the line id and period id of row lineindex in magdata, e.g. index 2 uses row 2's
     * pair, and gives the query result to the adapter, which calls notifyDataSetChanged.
     */
    public void setTravelagencyData(int lineindex) {
        // Empties the previous list object, which the adapter still references until setData swaps
        // in the new one.
        travelgencydata.clear();
        travelgencydata = regionMenuInfoSQL.queryRegionlistData(
                magdata.get(lineindex).getMaglineid(),
                magdata.get(lineindex).getMagperiodid());
        travelGencyAdapter.setData(travelgencydata);

    }

    /**
     * Shows the narrow side list over the same magdata, highlights the current row and attaches
     * this activity as touch listener so a drag on it can close the panel.
     */
    public void RightListViewInit(int currentIndex) {
        linerLeftList = (LinearLayout) findViewById(R.id.linerLeftList);
        travelagencyLeftList = (ListView) findViewById(R.id.travelagencyRightList);
        setLeftListWeight(travelagencyLeftList);
        linerLeftList.setVisibility(View.VISIBLE);
        tgra = new TravelGencyLeftAdapter(context, magdata);
        travelagencyLeftList.setAdapter(tgra);
        travelagencyLeftList.setOnItemClickListener(onItemClickListener2);
        travelagencyLeftList.setSelection(currentIndex);
        tgra.setCurrentIndex(currentIndex);
        travelagencyLeftList.setOnTouchListener(this);
    }

    public void setLeftListWeight(ListView listview) {
        // Fixed pixel widths by screen width: over 480 gives 200, 320 or less gives 120, anything
        // between (e.g. 400) gives 180.
        if (dm.widthPixels > 480) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    200, LinearLayout.LayoutParams.FILL_PARENT);
            listview.setLayoutParams(params1);
        } else if (dm.widthPixels <= 320) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    120, LinearLayout.LayoutParams.FILL_PARENT);
            listview.setLayoutParams(params1);
        } else {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    180, LinearLayout.LayoutParams.FILL_PARENT);
            listview.setLayoutParams(params1);
        }
    }

    // 杂志左边listview点击动作
    private boolean isok = false;
    /**
     * Side-list tap while the panel is open: moves the highlight in both row adapters, records the
     * row and reloads the directory list without rebuilding any views.
     */
    private AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            lineName.setText(magdata.get(position).getMaglinetitle());
            currentIndex = position;
            tgra.setCurrentIndex(currentIndex);
            tgra.notifyDataSetChanged();
            line_magazineAdapter.setCurrentIndex(currentIndex);
            line_magazineAdapter.notifyDataSetChanged();
            lineidIndex = position;
            setTravelagencyData(position);
            
        }
    };

    // 杂志列表上面listview点击动作
    private AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // isok blocks further taps once the panel is open, so the directory and side lists are
            // built only once per opening.
            if (!isok) {
                lineName.setText(magdata.get(position).getMaglinetitle());
                currentIndex = position;
                lineidIndex = position;
                line_magazineAdapter.setCurrentIndex(currentIndex);
                line_magazineAdapter.notifyDataSetChanged();
                // The menu opens and the panels swap before the lists are built for the tapped
                // position; isok is set last.
                slidingMenu2.openMenu();
                liner1.setVisibility(View.GONE);
                liner2.setVisibility(View.VISIBLE);
                travelgencyinit(position);
                RightListViewInit(position);
                isok = true;
            }

        }
    };
    // 目录listview点击动作
    private AdapterView.OnItemClickListener travelOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Goes through the debounce so a double tap does not start two detail screens.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
            isclick(position);
        }
    };

    /**
     * Debounce flag for directory taps, not an exit flag: true for 500 ms after an accepted tap.
     */
    private boolean isExit;
    private ListView travelagencyLeftList;
    private LinearLayout linerLeftList;
    private TravelGencyLeftAdapter tgra;
    private Button dir_search;

    // 防止重复点击：500毫秒内只响应一次
    private void isclick(final int position) {

        // While isExit is true, taps are ignored; the first one starts the details screen at once
        // and schedules the reset.
        if (!isExit) {
            isExit = true;
            gotoDirectoryDetailsActivity(position);

            // Each accepted tap creates its own Timer, whose background thread clears isExit after
            // 500 ms.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            };

            timer.schedule(timerTask, 500);
        }
    }

    /**
     * Needs external storage; position indexes travelgencydata, and the extras carry that entry's
     * period and line ids plus the selected row and title.
     */
    public void gotoDirectoryDetailsActivity(int position) {

        if (Tool.isExistsSdcard()) {
            Intent _intent = new Intent();

            _intent.putExtra("statecode", 30); // 1.标识

            RegionMenuModle trm = travelgencydata
                    .get(position);
            _intent.putExtra("periodid", trm.getMagperiodid());

            _intent.putExtra("currentindex", position);
            _intent.putExtra("lineid", trm.getMaglineid());
            _intent.putExtra("lineidIndex", lineidIndex);
            _intent.putExtra("title", title);
            _intent.setClass(context, DirectoryDetailsActivity.class);
            // Sets the slide-in transition before the new activity starts.
            this.overridePendingTransition(R.anim.right_in_anim,
                    R.anim.left_out_anim);
            startActivity(_intent);
        } else {
            // Without external storage nothing starts; the user gets a dialog and a long toast
            // instead.
            Tool.isSdCardDialog(context);
            Toast.makeText(context, "请检查储存卡！", Toast.LENGTH_LONG).show();

        }
    }

    // 隐藏自定义滑动view
    public void hideRightView() {
        // Undoes what onItemClickListener1 set up: restores the first panel, empties the directory
        // data, closes the menu and resets isok so a row tap can reopen it.
        liner1.setVisibility(View.VISIBLE);
        liner2.setVisibility(View.GONE);
        travelgencydata.clear();
        slidingMenu2.closeMenu();
        isok = false;
        linerLeftList.setVisibility(View.GONE);

    }

    /**
     * backBookCity leaves the screen according to skipstate; backLine only closes the second panel
     * and stays here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.backBookCity:
                if (skipstate == 1000) {
                	Intent intent = new Intent();
                	// -1 is the value of Activity.RESULT_OK.
                	setResult(-1,intent);
                    finish();

                } else if (skipstate == 1001) {
                    Intent _intent = new Intent();

                    startActivity(_intent.setClass(context,
                            BookSelfActivity.class));
                    TravelGencyActivity.this.overridePendingTransition(
                            R.anim.left_in_anim, R.anim.left_anim);
                    finish();
                } else if (skipstate == 1002) {
                    // finish only marks the activity to close, so the HomeActivity launch below
                    // still runs; the static flag is set before the launch.
                    finish();
                    Intent intent = new Intent(TravelGencyActivity.this,
                            HomeActivity.class);
                    HomeActivity.bookselftohome = true;
                    startActivity(intent);
                }

                else {
                    finish();
                }

                break;
            case R.id.backLine:
                hideRightView();
                break;
            default:
                break;
            }
        }
    };

    // showDialog

    public void showSearchDialog() {
        // Inflates the contact dialog layout and shows it in a MyDialog with the lookmode style.
        View cellGencyview = LayoutInflater.from(context).inflate(
                R.layout.contact_travelgency_dialog_view, null);
        MyDialog cellDialog = new MyDialog(context, R.style.lookmode);
        cellDialog.showDialog(cellGencyview, 0, 0);
    }

    /**
     * Back always launches HomeActivity with bookselftohome set and returns true, which consumes
     * the key so the default back handling does not finish this activity; other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeActivity.class);
            HomeActivity.bookselftohome = true;
            startActivity(intent);

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, clears the title and texts and removes this activity from
        // the inherited list.
        super.onDestroy();
        setDefaultValues();
        System.gc();
        list.remove(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    // 往左过度动画后，listview左边滑动隐藏右边view功能
    private int startX = 0;
    private int moveX = 0;

    /**
     * Tracks the horizontal drag on the side list; startX is taken on ACTION_DOWN, moveX on each
     * ACTION_MOVE, and both reset to 0 on ACTION_UP.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startX = (int) event.getX();
            break;
        case MotionEvent.ACTION_UP:
            startX = 0;
            moveX = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            moveX = (int) event.getX();
            break;
        }

        // With d = moveX - startX, closes when d > moveX / 2 (integer) and d < 80 while open:
        // startX 30, moveX 90 gives d 60 > 45, so it closes; startX 10, moveX 150 gives d 140 and
        // does not. After ACTION_UP both are 0, so d is 0 and nothing fires.
        if (((moveX - startX) > (moveX / 2)) && (moveX - startX) < 80 && isok) {

            liner1.setVisibility(View.VISIBLE);
            liner2.setVisibility(View.GONE);
            travelgencydata.clear();
            slidingMenu2.closeMenu();
            isok = false;
            linerLeftList.setVisibility(View.GONE);

        }

        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to row 0 when the extra is missing, then re-syncs the highlight in both
        // adapters, the title and the directory list; tgra exists only after the panel has been
        // opened.
        currentIndex = data.getIntExtra("currentIndex", 0);
        Toast.makeText(context, "我的返回值是：   " + currentIndex + "！",
                Toast.LENGTH_SHORT).show();
        lineName.setText(magdata.get(currentIndex).getMaglinetitle());
        tgra.setCurrentIndex(currentIndex);
        tgra.notifyDataSetChanged();
        line_magazineAdapter.setCurrentIndex(currentIndex);
        line_magazineAdapter.notifyDataSetChanged();
        setTravelagencyData(currentIndex);
        lineName.setText(magdata.get(currentIndex).getMaglinetitle());
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the texts and drops the title and pearid strings when the activity is destroyed.
     */
    public void setDefaultValues() {
        lineName.setText("");
        lineperious.setText("");
        title = null;
        pearid = null;
    }

}
