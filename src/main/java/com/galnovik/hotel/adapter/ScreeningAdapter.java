/*
 * Backs an expandable list of filter choices for price range, star rating or district, with
 * check-box options under a single group. Each constructor sets a state that picks which option
 * array initListData wraps in a ConditionBean. It then builds a parallel map from group index to
 * child index to checked flag, pre-checking any option whose text equals the given string.
 * setItemSelectState clears all flags before setting one and redraws, getSelectPosition reads the
 * checked pair back, and the view methods read the same list and map to draw rows.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovik.hotel.bean.ConditionBean;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScreeningAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ConditionBean> list;
    /**
     * Outer key is the group index and inner key the child index; getChildView unboxes the flag,
     * so every group and child shown must have an entry.
     */
    private HashMap<Integer, HashMap<Integer, Boolean>> map;

    /**
     * PRICES and STARS are shared by every instance and handed to ConditionBean as the same array
     * objects.
     */
    public static String[] PRICES = { "不限", "100以下", "100-300", "300-500",
            "500以上" };
    public static String[] STARS = { "不限", "经济/客栈", "三星/舒适", "四星/高档",
            "五星/豪华" };
    /**
     * Only the three-argument constructor with an array sets this, and it must be set before
     * initListData reads it.
     */
    private String[] areas;
    public static final int CHECK_PRICE = 1;
    public static final int CHECK_STAR = 2;
    public static final int CHECK_AREA = 3;

    /**
     * Holds CHECK_PRICE, CHECK_STAR or CHECK_AREA; initListData compares it against the literals 1
     * to 3, which match those constants.
     */
    private int state;

    public ScreeningAdapter(Context context, String area) {
        this.context = context;
        this.state = CHECK_PRICE;
        map = new HashMap<Integer, HashMap<Integer, Boolean>>();
        initListData(state, area != null ? area : "");
    }

    /**
     * Passing CHECK_AREA here yields no groups, because this constructor never sets areas; a state
     * outside 1 to 3 leaves list null and initListData fails at list.size().
     */
    public ScreeningAdapter(Context context, int state, String txtCondition) {
        this.context = context;
        this.state = state;
        map = new HashMap<Integer, HashMap<Integer, Boolean>>();
        initListData(this.state, txtCondition != null ? txtCondition : "");
    }

    public ScreeningAdapter(Context context, String[] areas, String area) {
        this.context = context;
        this.state = CHECK_AREA;
        // Assigned before initListData, which reads this field for the district group.
        this.areas = areas;
        map = new HashMap<Integer, HashMap<Integer, Boolean>>();
        initListData(state, area != null ? area : "");
    }

    /**
     * Builds at most one group, then a flag for each of its options. Example: state CHECK_PRICE
     * with area "100-300" gives map {0: {0:false, 1:false, 2:true, 3:false, 4:false}}.
     */
    private void initListData(int state, String area) {
        if (state == 1) {
            list = new ArrayList<ConditionBean>();
            ConditionBean bean = new ConditionBean();
            bean.setName("价格范围");
            bean.setConditions(PRICES);
            list.add(bean);
        } else if (state == 2) {
            list = new ArrayList<ConditionBean>();
            ConditionBean bean = new ConditionBean();
            bean.setName("星级筛选");
            bean.setConditions(STARS);
            list.add(bean);
        } else if (state == 3) {
            list = new ArrayList<ConditionBean>();
            if (areas != null) {
                ConditionBean bean = new ConditionBean();
                bean.setName("行政区");
                bean.setConditions(areas);
                list.add(bean);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
            for (int j = 0; j < list.get(i).getConditions().length; j++) {
                // A text match is the only way a flag starts true, so several identical entries in
                // areas would all start checked.
                if (list.get(i).getConditions()[j].equals(area)) {
                    hashMap.put(j, true);
                } else {
                    hashMap.put(j, false);
                }
            }
            map.put(i, hashMap);
        }

    }

    public HashMap<Integer, HashMap<Integer, Boolean>> getMap() {
        return map;
    }

    /**
     * Replaces the flags without rebuilding them, so the caller must supply keys matching the
     * current list, or getChildView will fail when unboxing.
     */
    public void setMap(HashMap<Integer, HashMap<Integer, Boolean>> map) {
        this.map = map;
    }

    public int getState() {
        return state;
    }

    public ArrayList<ConditionBean> getList() {
        return list;
    }

    public void setList(ArrayList<ConditionBean> list) {
        this.list = list;
    }

    /**
     * Every flag is set to false first, so the branch below reads false for any existing key and
     * the tapped option becomes checked. Tapping the already checked option leaves it checked. A
     * child index with no entry would fail when unboxing null.
     */
    public void setItemSelectState(int groupPosition, int childPosition) {
        clearAllSelect();
        HashMap<Integer, Boolean> hashMap = map.get(groupPosition);
        if (hashMap.get(childPosition)) {
            hashMap.put(childPosition, false);
        } else {
            hashMap.put(childPosition, true);
        }

        notifyDataSetChanged();
    }

    /**
     * Overwriting existing keys during keySet iteration is not a structural change, so the loop
     * does not throw. This method does not redraw the list.
     */
    public void clearAllSelect() {
        Collection<HashMap<Integer, Boolean>> collection = map.values();
        Iterator<HashMap<Integer, Boolean>> it = collection.iterator();
        while (it.hasNext()) {
            HashMap<Integer, Boolean> mm = it.next();
            Set<Integer> set = mm.keySet();
            for (Integer i : set) {
                mm.put(i, false);
            }
        }
    }

    /**
     * 获取选中的组名id、和child id
     */
    public int[] getSelectPosition() {
        // The break leaves only the inner loop, so if several groups held a checked flag, the last
        // one visited would win. With the single group built here that cannot happen.
        int groupPosition = 0;
        int childPosition = 0;
        boolean isSelect = false;

        Set<Map.Entry<Integer, HashMap<Integer, Boolean>>> entrys = map.entrySet();
        for (Map.Entry<Integer, HashMap<Integer, Boolean>> entry : entrys) {
            HashMap<Integer, Boolean> hashMap = entry.getValue();
            Set<Map.Entry<Integer, Boolean>> childEntrys = hashMap.entrySet();
            for (Map.Entry<Integer, Boolean> childEntry : childEntrys) {
                if (childEntry.getValue()) {
                    groupPosition = entry.getKey();
                    childPosition = childEntry.getKey();
                    isSelect = true;
                    break;
                }
            }
        }
        // Returns null when nothing is checked. For example, after tapping child 3 of group 0 it
        // returns {0, 3}.
        return isSelect ? new int[] { groupPosition, childPosition } : null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getConditions().length;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getConditions()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; the list never reorders, which is what hasStableIds relies on.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means layout parameters on the root of the row layout
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_screening_group_item, null);
        }
        TextView tv_tips_screening = ViewHolder.get(convertView,
                R.id.tv_tips_screening);
        tv_tips_screening.setText(list.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_screening_child_item, null);
        }
        TextView tv_condition = ViewHolder.get(convertView, R.id.tv_condition);
        CheckBox cb_check = ViewHolder.get(convertView, R.id.cb_check);
        // Reads the checked state from the map on every bind, so reused rows never keep a stale
        // tick.
        cb_check.setChecked(map.get(groupPosition).get(childPosition));

        tv_condition
                .setText(list.get(groupPosition).getConditions()[childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
