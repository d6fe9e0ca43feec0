/*
 * Keeps a user-chosen order of shortcut entries and groups as a JSON array of arrays of Id/groupId
 * pairs, stored through Sharepf. An entry is a list of items: if its first item has groupId 0 it
 * holds loose ungrouped items, and a positive groupId marks a group. getShortCutSort and
 * getGroupDeatilsSort merge the stored order with freshly loaded items. Stored items are swapped
 * for the fresh objects with the same id, vanished entries or items are dropped, and new ones are
 * appended at the end. save and saveGroupDetils write the order back.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortCutSortUtil {

    /**
     * With isAll set, the last entry of list is left out of the stored order.
     */
    public static void save(List<List<ShortcutInfoAndGroup>> list, Context context, boolean isAll) {
        Sharepf shar = new Sharepf(context);
        JSONArray jaw = new JSONArray();
        int size = list.size();
        if(isAll)
            size--;
        for(int i=0;i<size;i++){
            JSONArray jy = new JSONArray();
            List<ShortcutInfoAndGroup> all = list.get(i);
            for(int j=0;j<all.size();j++){
                JSONObject jo = new JSONObject();
                ShortcutInfoAndGroup info = all.get(j);
                try {
                    jo.put("Id",info.getId());
                    jo.put("groupId",info.getGroupId());
                jy.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jaw.put(jy);
        }
        shar.writeShortCutJson(jaw.toString());
    }

    /**
     * On malformed JSON the entries parsed before the error are returned, so an unreadable store
     * yields an empty or partial list.
     */
    private static List<List<ShortcutInfoAndGroup>> getAll(Context context)
    {
        List<List<ShortcutInfoAndGroup>> list = new ArrayList<>();
        Sharepf shar = new Sharepf(context);
        String jsonString = shar.readShortCutJson();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for(int i=0;i<jsonArray.length();i++)
            {
                List<ShortcutInfoAndGroup> all = new ArrayList<>();
                JSONArray jaw = jsonArray.getJSONArray(i);
                for(int j=0;j<jaw.length();j++)
                {
                    JSONObject jo = jaw.getJSONObject(j);
                    ShortcutInfoAndGroup info = new ShortcutInfoAndGroup();
                    info.setId(Integer.parseInt(jo.get("Id").toString()));
                    info.setGroupId(Integer.parseInt(jo.get("groupId").toString()));
                    all.add(info);
                }
                list.add(all);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<List<ShortcutInfoAndGroup>> getShortCutSort(Context context, List<List<ShortcutInfoAndGroup>> datas) {
        //排序的数据
        List<List<ShortcutInfoAndGroup>> sortData = ShortCutSortUtil.getAll(context);
        //list为空则返回
        if(sortData==null||sortData.size()==0)
        {
            // Without a stored order, the fresh data is returned unchanged as the same list
            // object.
            sortData = datas;
            return sortData;
        }
        //没有组的数据
        List<ShortcutInfoAndGroup> dataNoGroup =new ArrayList<>() ;
        //有组的数据
        List<List<ShortcutInfoAndGroup>> dataGroup =new ArrayList<>() ;

        //将查询的数据进行 无组 有组 分离
        for(int i=0;i<datas.size();i++)
        {
            List<ShortcutInfoAndGroup> all = datas.get(i);
            // An entry counts as ungrouped when its first item has groupId 0, and all such items
            // are pooled into one flat list.
            if(all.size()>0&&all.get(0).getGroupId()==0) {
                dataNoGroup.addAll(all);
            }
            else{
                dataGroup.add(all);
            }
        }

        for(int i=0,size=sortData.size();i<size;i++)
        {
            List<ShortcutInfoAndGroup> list = sortData.get(i);
            // A grouped stored entry is matched by its first item; ungrouped items are matched one by one.
            int groupId = list.get(0).getGroupId();
            int id = list.get(0).getId();
            if(groupId==0){
                //无组的数据
                for(int k=list.size()-1;k>=0;k--)
                {
                    boolean flag = false;
                    int itemId = list.get(k).getId();
                    for(int j=0;j<dataNoGroup.size();j++)
                    {
                        ShortcutInfoAndGroup info = dataNoGroup.get(j);
                        if(itemId==info.getId()){
                            flag=true;
                            // The stored placeholder, which holds only ids, is replaced by the
                            // fresh object so callers get current data.
                            list.set(k,info);
                            break;
                        }
                    }
                    if(!flag) {
                        // The last remaining item is never removed here; the entry is marked with
                        // groupId -1 instead, so the sweep below drops it whole.
                        if(list.size()>1)
                            list.remove(k);
                        else
                            list.get(0).setGroupId(-1);
                    }
                }
            }else if(groupId>0){
                //有组的数据
                boolean flag = false;
                for(int j=0;j<dataGroup.size();j++) {
                    if(groupId==dataGroup.get(j).get(0).getGroupId()){
                        List<ShortcutInfoAndGroup> listSort = sortData.get(i);
                        // getGroupSortData reorders the fresh group by the stored order, and the
                        // merged list replaces the stored entry.
                        listSort = getGroupSortData(listSort,dataGroup.get(j));
                        sortData.set(i,listSort);
                        flag = true;
                        break;
                    }
                }
                // A stored group that is absent from the fresh data is marked for removal.
                if(!flag)
                    list.get(0).setGroupId(-1);

            }

        }

        //删除groupId为-1的数据
        if(sortData.size()>0) {
            // Removes, from the back, every entry whose first item is marked -1.
            for(int i=sortData.size()-1;i>=0;i--)
            if(sortData.get(i).get(0).getGroupId()==-1){
                sortData.remove(i);
            }
        }

        //更新数据
        List<ShortcutInfoAndGroup> dataNoGroup1 =new ArrayList<>() ;
        //有组的数据
        List<List<ShortcutInfoAndGroup>> dataGroup1 =new ArrayList<>() ;

        // Collects what survived so the loops below can tell which fresh groups and items are new.
        for(int i=0;i<sortData.size();i++)
        {
            List<ShortcutInfoAndGroup> all = sortData.get(i);
            if(all.get(0).getGroupId()==0) {
                dataNoGroup1.addAll(all);
            }
            else{
                dataGroup1.add(all);
            }
        }

        //将新的组id添加到sortData中
        for(int i=0;i<dataGroup.size();i++)
        {
            boolean flag = false;
            ShortcutInfoAndGroup info = dataGroup.get(i).get(0);
            for(int j=0;j<dataGroup1.size();j++){
                if(info.getGroupId()==dataGroup1.get(j).get(0).getGroupId()){
                    flag = true;
                }
            }
            if(!flag)
                sortData.add(dataGroup.get(i));
        }

        // Each new ungrouped item gets its own one-item entry; for example, stored [[1,2]] with
        // fresh loose items 2 and 3 gives [[2],[3]], since 1 was removed above.
        for(int i=0;i<dataNoGroup.size();i++)
        {
            boolean flag = false;
            ShortcutInfoAndGroup info = dataNoGroup.get(i);
            for(int j=0;j<dataNoGroup1.size();j++){
                if(info.getId()==dataNoGroup1.get(j).getId()){
                    flag = true;
                }
            }
            if(!flag) {
                List<ShortcutInfoAndGroup> all = new ArrayList<>();
                all.add(info);
                sortData.add(all);
            }
        }

        return sortData;
    }

    /**
     * Merges one group, where sort is the stored order and data holds the fresh items of that
     * group; the stored list object is modified and returned.
     */
    private static  List<ShortcutInfoAndGroup> getGroupSortData(List<ShortcutInfoAndGroup> sort,List<ShortcutInfoAndGroup> data)
    {
        if(sort!=null&&sort.size()>0) {
            // When data is non-empty, a stored item with a match ends up replaced by the fresh
            // item, and one without a match keeps groupId -1 and is removed below.
            for (int i = 0; i < sort.size(); i++) {
                //比较第一个组里面的数据 是否存在
                ShortcutInfoAndGroup sinfo = sort.get(i);
                boolean flag = false;
                for (int j = 0; j < data.size(); j++) {
                    ShortcutInfoAndGroup dinfo = data.get(j);
                    if (sinfo.getId() == dinfo.getId()) {
                        sort.set(i, dinfo);
                        break;
                    }
                    if(!flag)
                         sinfo.setGroupId(-1);

                }
            }
        }else{
            // With no stored order for this group, the fresh items are used as they are.
            sort = data;
            return sort;
        }

        //删除groupId为-1的数据
        for(int i=sort.size()-1;i>=0;i--)
        {
            if(sort.get(i).getGroupId()==-1)
                sort.remove(i);
        }

        //将新的组数据添加到sort中
        for(int i=0;i<data.size();i++){
            boolean flag = false;
            ShortcutInfoAndGroup info = data.get(i);
            for(int j=0;j<sort.size();j++){
                if(info.getId()==sort.get(j).getId()){
                    flag = true;
                    break;
                }
            }
            if(!flag){
                sort.add(data.get(i));
            }
        }

        return sort;
    }

    /**
     * The group is identified by the groupId of its first item, so list must not be empty. A
     * matching stored entry is replaced in place, otherwise the group is appended, and then the
     * whole order is rewritten with isAll false.
     */
    public static void saveGroupDetils(List<ShortcutInfoAndGroup> list, Context context) {
        List<List<ShortcutInfoAndGroup>> sort = getAll(context);
        ShortcutInfoAndGroup info = list.get(0);
        int groupId = info.getGroupId();
        for(int i=0;i<sort.size();i++)
        {
            List<ShortcutInfoAndGroup> groups = sort.get(i);
            if(groups.get(0).getGroupId()==groupId){
                sort.set(i, list);
                save(sort,context,false);
                return;
            }
        }
        sort.add(list);
        save(sort,context,false);
    }

    /**
     * Returns data reordered by the stored entry whose groupId matches its first item, or returns
     * data unchanged when it is empty or no entry matches.
     */
    public static List<ShortcutInfoAndGroup> getGroupDeatilsSort(List<ShortcutInfoAndGroup> data, Context context) {
        if(data.size()>0)
        {
            int groupId = data.get(0).getGroupId();
            //排序的数据
            List<List<ShortcutInfoAndGroup>> all = getAll(context);
            for(int i=0;i<all.size();i++)
            {
                if(groupId==all.get(i).get(0).getGroupId()){
                    List<ShortcutInfoAndGroup> sort = all.get(i);
                    sort = getGroupSortData(sort,data);
                    data = sort;
                    return data;
                }
            }

            return data;
        }

        return  data;
    }
}
