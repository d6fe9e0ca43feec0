/*
 * Binds each scene entry in a list of SceneListDetails to one row of scene-editing controls and
 * writes the user's edits back into that same list. getView chooses controls by gear type: 83
 * shows a colour swatch, 81 shows colour-temperature and brightness sliders, and any other type
 * shows brightness only. Each control encodes its value into the entry's hex level string and then
 * calls setScene on the hosting AddSceneActivity. Four selector texts open a popup list of groups
 * taken from the constructor's map under keys 1 to 4. Picking a group stores its id and name in
 * the row's entry and redraws the list.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentefen.smartlight.AddSceneActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.command.dto.commandparam.ColorParam;
import com.rentefen.smartlight.phoneinfo.SceneListDetails;
import com.rentefen.smartlight.utils.DisplayUtil;
import com.rentefen.smartlight.utils.Methods;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.widget.Slider;
import com.jalberen.postutil.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jalberen.view.ColorPickerDialog;
import org.jalberen.view.CustomDialog;
import org.jalberen.view.MaxListViewForPop;
import org.jalberen.view.MySliderViewAndEditText;

public class AddSceneAdapter extends BaseAdapter {

    /**
     * The adapter edits these entries in place rather than copying them, so the caller sees every
     * change made by the row controls and popups.
     */
    private List<SceneListDetails> all;// 存放原始数据
    private Context context;  // 上下文
    private Integer index = -1;
    MaxListViewForPop list;
    /**
     * Holds the group list for the most recent showMachineType call; it is set before each popup
     * is built.
     */
    List<SceneListDetails> allIN = null;
    private LayoutInflater mLayoutInflater;
    CustomDialog myDialog;
    int touchedPosition;
    /**
     * These four lists come from mapInstance under keys 1, 2, 3 and 4. showMachineType and
     * setTextSelect use the same numbers for the switch, rotary, occupy and light selectors.
     */
    List<SceneListDetails> switchList;
    List<SceneListDetails> rotaryList;
    List<SceneListDetails> occupyList;
    List<SceneListDetails> lightList;
    /**
     * Sentinel entry placed first in every group popup. Its name is the "nothing" string, so
     * choosing it shows no group.
     */
    SceneListDetails nullDetails;
    /**
     * Upper bound of 500 dp for a slider's width. It is applied only when it is smaller than
     * posWidth.
     */
    int maxWidth;
    LinearLayout.LayoutParams layoutParams;  // 布局
    /**
     * Width available to a slider: the screen width minus 100 dp, times 0.8.
     */
    int posWidth;
    /**
     * Minimum width of the four group selector texts. The constructor derives it from the screen
     * width and clamps it to between 80 dp and 220 dp.
     */
    int textMinWidth;
    private EditText editName;// 场景名称编辑框

    /**
     * The context must be an AddSceneActivity, because the change listeners cast it to call
     * setScene. editName is cleared of focus before each numeric dialog opens.
     */
    public AddSceneAdapter(Context context, List<SceneListDetails> all,
            Map<Integer, List<SceneListDetails>> mapInstance, EditText editName) {
        this.context = context;
        this.all = all;
        // 单个Item的最大宽度
        maxWidth = DisplayUtil.dip2px(context, 500);
        mLayoutInflater = LayoutInflater.from(context);
        // mapInstance.get returns null for a missing key. showMachineType treats a null list the
        // same as an empty one.
        switchList = mapInstance.get(1);
        rotaryList = mapInstance.get(2);
        occupyList = mapInstance.get(3);
        lightList = mapInstance.get(4);
        nullDetails = new SceneListDetails();
        nullDetails.setGroupName(Utils.getValueString(context, R.string.nothing));

        // 屏幕宽度减去两边的宽度
        posWidth = (int) ((Tools.getScreenWidth(context) - DisplayUtil.dip2px(
                context, 100)) * 0.8);
        // 屏幕宽度减去两边的宽度
        textMinWidth = (int) ((Tools.getScreenWidth(context) - DisplayUtil.dip2px(
                context, 220)) * 0.5);
        // Worked example: if dip2px gives 660 px for 220 dp and 240 px for 80 dp, a 1080 px screen
        // yields (1080 - 660) * 0.5 = 210. That is raised to 240 here.
        if (textMinWidth < DisplayUtil.dip2px(context, 80)) {
            textMinWidth = DisplayUtil.dip2px(context, 80);
        }
        // Upper clamp, so that on very wide screens the selectors are never forced wider than 220
        // dp.
        textMinWidth = textMinWidth > DisplayUtil.dip2px(context, 220) ? DisplayUtil
                .dip2px(context, 220) : textMinWidth;
        // Shared params object, reused by every row in getView whenever the 500 dp cap is narrower
        // than posWidth.
        layoutParams = new LinearLayout.LayoutParams(maxWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.editName = editName;
    }

    @Override
    public int getCount() {
        return all.size();
    }

    @Override
    public Object getItem(int position) {
        return all.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row using the ViewHolder pattern. Every listener is attached again on each call.
     * This matters because a recycled view would otherwise keep closures over an earlier row's
     * position and entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder caches the findViewById lookups once per inflated view. The edit fields come
        // from the custom slider views, not from the layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_add_scene, null);
            holder.layout_level = (LinearLayout) convertView.findViewById(R.id.layout_level);
            holder.layout_color = (LinearLayout) convertView.findViewById(R.id.layout_color);
            holder.tx_gx = (TextView) convertView.findViewById(R.id.tx_gx);
            holder.text_sw = (TextView) convertView.findViewById(R.id.text_sw);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.tx_cz = (TextView) convertView.findViewById(R.id.tx_cz);
            holder.tx_xz = (TextView) convertView.findViewById(R.id.tx_xz);
            holder.tx_light_color = (TextView) convertView.findViewById(R.id.tx_light_color);
            holder.tx_an = (TextView) convertView.findViewById(R.id.tx_an);

            holder.pos = (MySliderViewAndEditText) convertView.findViewById(R.id.pos);
            holder.tx_group_name = (TextView) convertView.findViewById(R.id.tx_group_name);

            holder.layout_sw = (LinearLayout) convertView.findViewById(R.id.layout_sw);
            holder.pos_sw = (MySliderViewAndEditText) convertView.findViewById(R.id.pos_sw);
            holder.edit = holder.pos.getEdit();
            holder.edit_sw = holder.pos_sw.getEdit();
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture this entry and position, so they read and write the row
        // currently bound to this view.
        final SceneListDetails info = all.get(position);
        final MySliderViewAndEditText lePos = holder.pos;
        final TextView leText = holder.text1;
        // Tapping the brightness number opens a typed-entry dialog that accepts 0 to 1000.
        holder.pos.getEdit().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(lePos, 1000, 0, leText);
            }
        });
        final MySliderViewAndEditText swPos = holder.pos_sw;
        final TextView swText = holder.text_sw;
        holder.pos_sw.getEdit().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The colour-temperature dialog's range is read from the entry on each tap: the
                // cool value is the maximum and the warm value is the minimum.
                int max = Methods.hexStrToNumber(info.getCoolColorTemp());
                int min = Methods.hexStrToNumber(info.getWarmColorTemp());
                showDialog(swPos, max, min, swText);
            }
        });
        // The brightness editor gets validation turned on and the colour-temperature editor gets
        // it turned off. The two are configured differently.
        holder.pos.setValidationEdit(true);
        holder.pos_sw.setValidationEdit(false);
        // On wide screens both sliders are capped at maxWidth. Otherwise they keep their layout
        // width.
        if (maxWidth < posWidth) {
            holder.pos.setLayoutParams(layoutParams);
            holder.pos_sw.setLayoutParams(layoutParams);
        }

        // A group entry shows its name with the group icon. A single-gear entry falls back to its
        // serial number in decimal when it has no name.
        if (info.isIsGear_Group()) {
            holder.tx_group_name.setText(info.getGroupName());
            holder.image.setImageResource(R.drawable.icon_dengzu);
        } else {
            holder.image.setImageResource(R.drawable.icon_dengzu_qing);
            if (TextUtils.isEmpty(info.getGroupName())) {
                holder.tx_group_name.setText(String.valueOf(Methods
                        .hexStrToBigNumber(info.getGearSN())));
            } else {
                holder.tx_group_name.setText(info.getGroupName());
            }
        }

        // The numbers 1 to 4 select which group name is read from the entry and match the selector
        // types used by showMachineType.
        setTextSelect(holder.tx_an, info, 1);
        setTextSelect(holder.tx_xz, info, 2);
        setTextSelect(holder.tx_cz, info, 3);
        setTextSelect(holder.tx_gx, info, 4);
        // The caption reads "power" while no light group is chosen, that is, when the light
        // selector is empty or shows "nothing", and reads "light" otherwise.
        if (TextUtils.isEmpty(holder.tx_gx.getText())
                || holder.tx_gx.getText().equals(Utils.getValueString(context, R.string.nothing))) {
            holder.text1.setText(Utils.getValueString(context, R.string.scene_power));
        } else {
            holder.text1.setText(Utils.getValueString(context, R.string.scene_light));
        }
        // The minimum width keeps the four selector texts evenly sized even when a short name or
        // "nothing" is shown.
        holder.tx_an.setMinimumWidth(textMinWidth);
        holder.tx_gx.setMinimumWidth(textMinWidth);
        holder.tx_cz.setMinimumWidth(textMinWidth);
        holder.tx_xz.setMinimumWidth(textMinWidth);

        // The colour swatch takes whichever is smaller, maxWidth or posWidth, matching the width
        // used for the sliders.
        if (maxWidth < posWidth) {
            holder.tx_light_color.setMinimumWidth(maxWidth);
        } else {
            holder.tx_light_color.setMinimumWidth(posWidth);
        }
        String level = info.getLevel();
        final TextView tx_color = holder.tx_light_color;
        // The colour dialog reads info.getLevel() at tap time, so it starts from the latest saved
        // colour rather than the value shown when the row was bound.
        holder.tx_light_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColorDialog(tx_color, info.getLevel(), position);
            }
        });
        // Only onChanged acts, so setScene runs when an edit is committed and not on every
        // intermediate slider step.
        holder.pos.setOnChangeListener(new MySliderViewAndEditText.OnChangeListener() {

            @Override
            public void onChange(MySliderViewAndEditText v, int newPos) {
            }

            @Override
            public void onChanged(MySliderViewAndEditText v, int newPos) {
                // Negative values are ignored. The binding code sets -1 to mark a slider as
                // unused, and this check keeps that from being saved as a level.
                if (newPos < 0) {
                    return;
                }
                // 如果不是彩光
                if (info.getGearType() != 83) {
                    String newLe = "";
                    // 如果是双色，则需要计算亮度值
                    if (info.getGearType() == 81) {
                        // For type 81 the brightness is written into the last four hex characters
                        // while the colour temperature is kept. Other types store the whole value
                        // as eight uppercase hex digits, for example 500 becomes "000001F4".
                        newLe = setSWLevel(newPos, position, false);
                    } else {
                        newLe = Methods.numberToStrWithFormat(newPos, "%08X");
                    }
                    // Writes back and notifies the activity only when the encoded level actually
                    // differs. Rebinding a row sets the slider to its stored value, and this check
                    // means rebinding alone triggers no update.
                    if (!newLe.equals(all.get(position).getLevel())) {
                        all.get(position).setLevel(newLe);
                        // 更新数据
                        ((AddSceneActivity) context).setScene();
                    }
                }
            }
        });
        // Final reference so that the listener can push an out-of-range value back to the nearest
        // bound.
        final MySliderViewAndEditText slider_sw = holder.pos_sw;
        holder.pos_sw.setOnChangeListener(new MySliderViewAndEditText.OnChangeListener() {

            @Override
            public void onChange(MySliderViewAndEditText v, int newPos) {
            }

            @Override
            public void onChanged(MySliderViewAndEditText v, int newPos) {
                if (newPos < 0) {
                    return;
                }
                // 如果不是双色
                if (info.getGearType() != 81) {
                    // The colour-temperature slider only has meaning for type 81 entries. For any
                    // other type its value is never stored.
                    return;
                }
                // The entry's cool and warm hex values bound the colour temperature. A value above
                // cool is reset to cool, and a value below warm is reset to warm.
                int cool = Methods.hexStrToNumber(info.getCoolColorTemp());
                int warm = Methods.hexStrToNumber(info.getWarmColorTemp());
                if (newPos > cool) {
                    slider_sw.setValue(cool);
                } else if (newPos < warm) {
                    slider_sw.setValue(warm);
                } else {
                    // 如果计算的新场景值和实际不一样
                    String le = setSWLevel(newPos, position, true);
                    // An in-range value replaces the first four hex characters of the level, and
                    // the brightness half is kept.
                    if (!le.equals(all.get(position).getLevel())) {
                        all.get(position).setLevel(le);
                        // 更新数据
                        ((AddSceneActivity) context).setScene();
                    }
                }
            }
        });

        // 如果是彩光
        if (info.getGearType() == 83) {
            // 亮度布局不可见
            holder.layout_level.setVisibility(View.GONE);
            // Colour entries hide both slider layouts. The swatch shows the first six hex
            // characters of an eight-character level as an RGB colour.
            holder.layout_sw.setVisibility(View.GONE);
            holder.layout_color.setVisibility(View.VISIBLE);
            if (level.length() == 8) {
                holder.tx_light_color.setBackgroundColor(Color.parseColor("#" + level.substring(0, 6)));
            }
            // 不选中双色的seekBar
            holder.pos_sw.setValue(-1);
            holder.pos.setValue(-1);
        } else if (info.getGearType() == 81) {
            // 如果是双色
            holder.layout_level.setVisibility(View.VISIBLE);
            holder.layout_sw.setVisibility(View.VISIBLE);
            holder.layout_color.setVisibility(View.GONE);
            // 色温布局可见，根据亮度值设置seekBar和editText的数值
            int sw = Methods.hexStrToNumber(level.substring(0, 4));
            int le = Methods.hexStrToNumber(level.substring(4, 8));
            holder.pos_sw.setValue(sw);
            holder.pos.setValue(le);
        } else {
            // 亮度布局可见，色温布局不可见
            holder.layout_sw.setVisibility(View.GONE);
            holder.layout_level.setVisibility(View.VISIBLE);
            holder.layout_color.setVisibility(View.GONE);
            // 色温布局按钮隐藏
            holder.pos_sw.setValue(-1);
            // An empty level shows brightness 0. Otherwise the whole hex string is parsed as one
            // number.
            if (TextUtils.isEmpty(level)) {
                holder.pos.setValue(0);
            } else {
                int num = (int) Methods.hexStrToBigNumber(level);
                holder.pos.setValue(num);
            }
        }

        // 设置seekBar的最大值和最小值
        if (info.getGearType() == 81) {
            // 从info获取最大值，最小值
            int cool = Methods.hexStrToNumber(info.getCoolColorTemp());
            int warm = Methods.hexStrToNumber(info.getWarmColorTemp());
            // 从level中获取当前value
            int sw = Methods.hexStrToNumber(level.substring(0, 4));
            // For type 81 the colour-temperature range runs from the entry's warm value to its
            // cool value, with the current value taken from the level's first half.
            holder.pos_sw.setMaxAndMin(cool, warm, sw);
        } else {
            // Entries that are not type 81 get a fixed 2000 to 8000 range even though their
            // colour-temperature layout is hidden.
            holder.pos_sw.setMaxAndMin(8000, 2000);
        }

        // Each selector opens the popup for its own group type and carries this row's position, so
        // the chosen group is written to the right entry.
        final TextView text_an = holder.tx_an;
        holder.tx_an.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMachineType(text_an, position, 1);
            }
        });
        final TextView text_xz = holder.tx_xz;
        holder.tx_xz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMachineType(text_xz, position, 2);
            }
        });
        final TextView text_cz = holder.tx_cz;
        holder.tx_cz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMachineType(text_cz, position, 3);
            }
        });
        final TextView text_gx = holder.tx_gx;
        holder.tx_gx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMachineType(text_gx, position, 4);
            }
        });

        return convertView;
    }

    /**
     * Opens a colour picker seeded from the current level, saves the picked colour into entry pos,
     * and notifies the activity.
     */
    protected void showColorDialog(final TextView tx_color, String str,
            final int pos) {
        int color = Color.WHITE;
        // An empty level, or one that is not eight characters, opens the picker on white.
        if (!TextUtils.isEmpty(str) && str.length() == 8) {
            color = Color.parseColor("#" + str.substring(0, 6));
        }
        ColorPickerDialog dialog = new ColorPickerDialog(context,
                color, new ColorPickerDialog.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(String color) {
                        tx_color.setBackgroundColor(Color.parseColor("#" + color));
                        // The picked six-digit hex colour is padded with "00" to eight characters
                        // and then converted through ColorParam before it is stored as the level.
                        String s = ColorParam.fromHex(color + "00").toHexStr();
                        all.get(pos).setLevel(s);
                        Log.e("set", "设置颜色");
                        ((AddSceneActivity) context).setScene();
                    }
                });
        dialog.show();
    }

    /**
     * Shows the entry's group name for the given selector type, or the "nothing" string when that
     * name is empty. An unknown type leaves the string empty, so "nothing" is shown.
     */
    private void setTextSelect(TextView tx, SceneListDetails info, int type) {
        String str = "";
        switch (type) {
            case 1:
                str = info.getSwitchGroupName();
                break;
            case 2:
                str = info.getRotaryGroupName();
                break;
            case 3:
                str = info.getOccupyGroupName();
                break;
            case 4:
                str = info.getLightGroupName();
                break;
        }
        if (TextUtils.isEmpty(str)) {
            tx.setText(Utils.getValueString(context, R.string.nothing));
        } else {
            tx.setText(str);
        }
    }

    /**
     * 弹出设备组列表
     * 
     * @param sp
     *            根据这个View的位置弹出PopWindow
     * @param id
     *            当前设备组信息的Index
     * @param type
     *            设备组类型
     */
    private void showMachineType(View sp, final int id, final int type) {
        // A type outside 1 to 4 leaves allIN as it was from the previous call.
        switch (type) {
            case 1:
                allIN = switchList;
                break;
            case 2:
                allIN = rotaryList;
                break;
            case 3:
                allIN = occupyList;
                break;
            case 4:
                allIN = lightList;
                break;
        }
        // With no groups of this type, the entry's name for that type is set to "nothing" and the
        // list is redrawn. No popup is shown in this case.
        if (allIN == null || allIN.size() == 0) {
            Utils.showTextToast(R.string.nodata, context);
            switch (type) {
                case 1:
                    all.get(id).setSwitchGroupName(
                            Utils.getValueString(context, R.string.nothing));
                    break;
                case 2:
                    all.get(id).setRotaryGroupName(
                            Utils.getValueString(context, R.string.nothing));
                    break;
                case 3:
                    all.get(id).setOccupyGroupName(
                            Utils.getValueString(context, R.string.nothing));
                    break;
                case 4:
                    all.get(id).setLightGroupName(
                            Utils.getValueString(context, R.string.nothing));
                    break;
            }
            notifyDataSetChanged();
            return;
        }
        // A fresh list, so the sentinel in position 0 never enters the shared group lists. Popup
        // index arg2 therefore maps straight into allSc.
        final List<SceneListDetails> allSc = new ArrayList<SceneListDetails>();
        allSc.add(nullDetails);
        allSc.addAll(allIN);
        initMachineTypePopWindow(sp, allSc);
        // The click listener is set after initMachineTypePopWindow has assigned list, so it
        // attaches to the list inside the new popup.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                popselect.dismiss();
                SceneListDetails info = allSc.get(arg2);
                info.isIsGear_Group();
                // The chosen entry's group id and name are copied into the row's entry under the
                // selector type. The "nothing" sentinel supplies whatever id a new
                // SceneListDetails holds.
                String GID = info.getGear_Group();
                String name = info.getGroupName();
                switch (type) {
                    case 1:
                        all.get(id).setSwitch_Group(GID);
                        all.get(id).setSwitchGroupName(name);
                        break;
                    case 2:
                        all.get(id).setRotary_Group(GID);
                        all.get(id).setRotaryGroupName(name);
                        break;
                    case 3:
                        all.get(id).setOccupy_Group(GID);
                        all.get(id).setOccupyGroupName(name);
                        break;
                    case 4:
                        all.get(id).setLight_Group(GID);
                        all.get(id).setLightGroupName(name);
                        break;
                }
                // Redrawing rebinds the row, which refreshes the selector text and, for the light
                // selector, the power/light caption.
                notifyDataSetChanged();
            }
        });

        if (popselect != null && popselect.isShowing()) {
            popselect.dismiss();
        } else {
            popselect.setFocusable(true);
            int[] xy = new int[2];
            // Window coordinates of the anchor put the popup's top-left corner directly below the
            // tapped selector.
            sp.getLocationInWindow(xy);
            // 弹出PopWindow
            popselect.showAtLocation(sp, Gravity.NO_GRAVITY, xy[0],
                    xy[1] + sp.getHeight());
        }
    }

    /**
     * Builds a new PopupWindow and list each time it is called, and stores them in popselect and
     * list for showMachineType to use.
     */
    private void initMachineTypePopWindow(View sp,
            List<SceneListDetails> allGroup) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_popwindow, null);
        list = (MaxListViewForPop) view.findViewById(R.id.amorpm);
        PopInstanceAdapter adapter = new PopInstanceAdapter(allGroup, context);
        list.setAdapter(adapter);
        // The popup is as wide as the anchor's layout width parameter, so it lines up with the
        // selector it drops from.
        popselect = new PopupWindow(view, sp.getLayoutParams().width,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popselect.setOutsideTouchable(true);
        popselect.setAnimationStyle(R.style.PopupAnimation);
        // Any touch on the popup's content drops focus and dismisses it. Returning false still
        // lets the list receive the touch, so an item click is still delivered.
        popselect.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popselect.setFocusable(false);
                popselect.dismiss();
                return false;
            }
        });
    }

    /**
     * 根据传入的value值计算色温或亮度对应的场景值
     */
    private String setSWLevel(int value, int id, boolean isSW) {
        // Splices a new four-part value into the eight-character level of entry id. isSW chooses
        // which half is replaced.
        String level;
        // A value of -1 leaves the stored level as it is.
        if (value == -1) {
            level = all.get(id).getLevel();
        } else {
            // 亮度或者色温
            String hex = Methods.numberToHexStr(value);
            String le = all.get(id).getLevel();
            // With isSW the new hex goes before the old last four characters, for example keeping
            // "0064" from "0FA00064". Otherwise the first four characters are kept and the hex is
            // appended after them.
            if (isSW) {
                le = le.substring(4, 8);
                level = hex + le;
            } else {
                le = le.substring(0, 4);
                level = le + hex;
            }
        }
        return level;
    }

    /**
     * The current group popup. It is replaced by each initMachineTypePopWindow call.
     */
    private PopupWindow popselect;

    /**
     * Caches one row's views. It is attached to the row view as its tag in getView.
     */
    class ViewHolder {
        LinearLayout layout_level;
        LinearLayout layout_color;
        TextView text1;
        Slider sw_slider;
        TextView text_sw;
        MySliderViewAndEditText pos;
        TextView tx_group_name;
        TextView tx_an;
        TextView tx_xz;
        TextView tx_cz;
        TextView tx_gx;
        TextView tx_light_color;

        LinearLayout layout_sw;
        MySliderViewAndEditText pos_sw;
        ImageView image;
        TextView edit;
        TextView edit_sw;
    }

    /**
     * Typed-entry dialog for a slider. It opens showing the slider's current value, and an
     * accepted number is applied with pos.setValue, which leads to the slider's onChanged
     * handling.
     */
    private void showDialog(final MySliderViewAndEditText pos, final int max,
            final int min, final TextView text) {
        // Clearing focus from the scene-name field first means the keyboard that opens below is
        // for the dialog's input.
        editName.clearFocus();
        myDialog = new CustomDialog.Builder(context)
                .setTitle("提示")
                .setMessage(String.valueOf(pos.getValue()))
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The dialog input is reached through CustomDialog's static
                                // accessor. Text that is not a decimal int is rejected with a
                                // toast.
                                String text = CustomDialog.getEdit().getText().toString();
                                // An empty or non-numeric entry keeps the dialog open and shows a
                                // toast.
                                if (TextUtils.isEmpty(text)) {
                                    Utils.showTextToast("请输入数值！", context);
                                } else {
                                    int num;
                                    try {
                                        num = Integer.parseInt(text);
                                    } catch (NumberFormatException e) {
                                        Utils.showTextToast("请输入数值！", context);
                                        return;
                                    }
                                    // Bounds are inclusive: for brightness, 0 and 1000 are both
                                    // accepted. An out-of-range number keeps the dialog open.
                                    if (num <= max && num >= min) {
                                        pos.setValue(num);
                                        dialog.dismiss();
                                    } else {
                                        Utils.showTextToast("数值超出范围！", context);
                                    }
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
        // The dialog's left label repeats the row caption, such as the power or light text, taken
        // from the passed TextView.
        CustomDialog.getTxLeft().setText(text.getText().toString());
        myDialog.show();
        // The cursor is placed after the prefilled value so the user can delete or extend it
        // straight away.
        CustomDialog.getEdit().setSelection(CustomDialog.getEdit().getText().toString().length());
        // The keyboard toggle runs 100 ms later on a Timer thread, after the dialog has been
        // shown, and the timer cancels itself after this one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 100);
    }
}
