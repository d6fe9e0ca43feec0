/*
 * Hosts a two-page ViewPager: the shortcut fragment at index 0 and the area list fragment at index
 * 1, with a pair of dot indicators under it. Page changes go through setBottomBtnState, which
 * highlights the matching dot, sets the title, and shows the submit button on the area page only
 * when that fragment reports unsaved changes. submit posts the floor id and, on success, reloads
 * the area list. onNewIntent reloads the shortcut page when the intent carries a "shortcut" extra.
 * Back must be pressed twice within three seconds to kill the process.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.adapter.BaseMenuAdapter;
import com.rentefen.smartlight.adapter.MyFragmentPagerAdapter;
import com.rentefen.smartlight.fragment.AreaListFragment2;
import com.rentefen.smartlight.fragment.ShortcutFragment2;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.DisplayUtil;
import com.rentefen.smartlight.utils.LcuSaveToast;
import com.rey.material.widget.Button;
import com.jalberen.postutil.HttpClientUtil;
import com.jalberen.postutil.URLConfig;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jalberen.view.MaxListViewForPop;

public class ShortCutAndAreaActivity extends BaseMenuActivity {
    Sharepf shar;
    private Button btn_title_submit;
    private TextView tx_top_title;
    private ImageView[] img = null;
    ViewPager vPager;
    private ArrayList<Fragment> fragmentsList;
    AreaListFragment2 areaListFragment;
    ShortcutFragment2 shortcutFragment;
    ImageButton image_menu;
    List<LightInfo> all;
    /**
     * Exposed through isShortCutEdit and isAreaEdit.
     */
    public boolean shortCutEdit = false;
    public boolean areaEdit = false;
    View view;
    private PopupWindow userPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added through the base menu activity's addView, and the returned root is
        // used for every findViewById below.
        view = addLayout(R.layout.activity_alllight_and_arealist);
        findView(view);
        // initSign must run before init, because init calls setBottomBtnState, which indexes the
        // img array it builds.
        initSign(view);
        setListen();
        init();
    }

    private void init() {
        setBottomBtnState(0);
    }

    private void setListen() {
        btn_title_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        image_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerlayout.openDrawer(3);
            }
        });
    }

    private void findView(View view) {
        image_menu = (ImageButton) view.findViewById(R.id.image_menu);
        shar = new Sharepf(this);
        btn_title_submit = (Button) view.findViewById(R.id.btn_title_submit);
        tx_top_title = (TextView) view.findViewById(R.id.tx_top_title);
        tx_top_title.setText(getResources().getText(R.string.alllight_title_str));
        tx_top_title.setVisibility(View.VISIBLE);
        vPager = (ViewPager) view.findViewById(R.id.vPager);
        areaListFragment = new AreaListFragment2();
        shortcutFragment = new ShortcutFragment2();
        fragmentsList = new ArrayList<Fragment>();
        // Insertion order sets the page indices: 0 is shortcuts and 1 is areas, matching the cases
        // in setBottomBtnState.
        fragmentsList.add(shortcutFragment);
        fragmentsList.add(areaListFragment);
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentsList);
        vPager.setAdapter(fragmentPagerAdapter);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        vPager.setCurrentItem(0);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The selected page index is passed on unchanged, so only values 0 and 1 occur.
            setBottomBtnState(arg0);
        }
    }

    @Override
    public void onBackPressed() {
        ExitApp();
    }

    /**
     * Starts at 0, so the first back press always lands in the toast branch.
     */
    private long exitTime = 0;

    /**
     * A press more than 3000 ms after the last recorded one shows the hint and records the time; a
     * press within that window exits. E.g. presses at 10000 and 12000 ms differ by 2000, so the
     * second exits.
     */
    public void ExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            showTextToast(R.string.double_exit);
            exitTime = System.currentTimeMillis();
        } else {
            exit();
        }
    }

    /**
     * Closes the app's activities through the application, shows the home screen, then kills the
     * process.
     */
    private void exit() {
        myApplication.exit();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void setBottomBtnState(int item) {
        // The loop bound of 2 matches the two dots created in initSign.
        for (int i = 0; i < 2; i++) {
            if (item == i) {
                img[i].setBackgroundResource(R.drawable.status_on);
            } else {
                img[i].setBackgroundResource(R.drawable.status_light_cp);
            }
        }
        switch (item) {
            case 0:
                btn_title_submit.setVisibility(View.GONE);
                tx_top_title.setText(getResString(R.string.kuaijiemoshi));
                break;
            case 1:
                // The submit button is shown on the area page only if the fragment reports unsaved
                // changes; the shortcut page always hides it.
                if (areaListFragment.isHsaNotSaved()) {
                    btn_title_submit.setVisibility(View.VISIBLE);
                } else {
                    btn_title_submit.setVisibility(View.GONE);
                }
                tx_top_title.setText(getResString(R.string.area_list));
                break;
        }
    }

    @Override
    public View addLayout(int layoutId) {
        return addView(layoutId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible it passes the application's current building list
        // to bulidChange.
        bulidChange(myApplication.getAllBuilder());
    }

    public boolean isShortCutEdit() {
        return shortCutEdit;
    }

    public boolean isAreaEdit() {
        return areaEdit;
    }

    private void initSign(View view) {
        img = new ImageView[2];
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.viewGroup);
        for (int i = 0; i < 2; i++) {
            img[i] = new ImageView(this);
            if (i == 0) {
                img[i].setBackgroundResource(R.drawable.status_on);
            } else {
                img[i].setBackgroundResource(R.drawable.status_light_cp);
            }
            // Each dot is a 15 dp square converted to pixels, with a 30 px left margin.
            int size = DisplayUtil.dip2px(this, 15);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(30, 0, 0, 0);
            img[i].setLayoutParams(lp);
            layout.addView(img[i]);
        }
    }

    private void initUserPopWindow(View sp) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popwindow, null);
        MaxListViewForPop list = (MaxListViewForPop) view.findViewById(R.id.amorpm);
        List<String> all = new ArrayList<>();
        all.add(getResString(R.string.add_shortcut));
        all.add(getResString(R.string.add_shortcut_group));
        BaseMenuAdapter adapter = new BaseMenuAdapter(this, all);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before starting the chosen screen. Index 0 adds a
                // shortcut and index 1 opens the group picker in add mode, since no "shortGroup"
                // extra is sent.
                userPop.dismiss();
                switch (position) {
                    case 0:
                        Intent intent = new Intent(ShortCutAndAreaActivity.this, AddShortCutActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(ShortCutAndAreaActivity.this, SelecteShoutCutActivity.class);
                        startActivity(intent1);
                        break;
                }
            }
        });

        // The popup takes its width from the anchor's layout params and is not focusable on
        // creation.
        userPop = new PopupWindow(view, sp.getLayoutParams().width,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        userPop.setOutsideTouchable(true);
        userPop.setAnimationStyle(R.style.PopupAnimation);
        // Any touch on the popup content closes it. Returning false leaves the event unconsumed,
        // so the list can still receive it.
        userPop.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userPop.setFocusable(false);
                userPop.dismiss();
                return false;
            }
        });
    }

    /**
     * Builds the popup lazily on first use, then toggles it: a showing popup is dismissed,
     * otherwise it opens just below the anchor's left edge.
     */
    private void showEditAreaPop(View sp) {
        if (userPop == null) {
            initUserPopWindow(sp);
        }
        if (userPop != null && userPop.isShowing()) {
            userPop.dismiss();
        } else {
            userPop.setFocusable(true);
            int[] xy = new int[2];
            sp.getLocationInWindow(xy);
            userPop.showAtLocation(sp, Gravity.NO_GRAVITY, xy[0],
                    xy[1] + sp.getHeight());
        }
    }

    private void submit() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("Id", String.valueOf(myApplication.getFloorId())));
        list.add(new BasicNameValuePair("OType", "0"));
        HttpClientUtil.postForm(this, URLConfig.POST_LCUINFO_SAVE(), list, new HttpClientUtil.HttpCallBack() {

            @Override
            public void callBack(Map<String, Object> map) {
                dissmissProgressDialog();
                int code = (int) map.get("code");
                String msg = (String) map.get("msg");
                // LCU_ERR_CODE is handled like success: LcuSaveToast builds the message from the
                // reply map, and the area list is reloaded either way.
                if (code == 0 || code == HttpClientUtil.LCU_ERR_CODE) {
                    LcuSaveToast.show(ShortCutAndAreaActivity.this, map,
                            R.string.upload_success);
                    areaListFragment.getData();
                } else {
                    showTextToast(msg);
                }
            }

            @Override
            public void before() {
                showProgressDialog(R.string.running_submit);
            }
        });
    }

    /**
     * Lets callers show or hide the submit button directly, regardless of which page is selected.
     */
    public void setShowSaveBtn(boolean flag) {
        if (flag) {
            btn_title_submit.setVisibility(View.VISIBLE);
        } else {
            btn_title_submit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying the "shortcut" extra, as sent after a new group is saved, trigger
        // a reload of the shortcut page.
        if (intent != null && intent.hasExtra("shortcut")) {
            shortcutFragment.getData();
        }
    }

}
