/*
 * Builds four lookup tables keyed by a display-mode id (0 and 2 to 9; id 1 never appears): a text
 * label, an active icon, an inactive icon and a position value. Each public getter first clears
 * all four static maps and then refills them from initModels before returning one of them. The
 * returned map is the shared static instance, so any later getter call empties and rebuilds a map
 * a caller may still hold. Only the position values depend on the CarDeviceInfo passed in.
 */
package com.ixberen.hud.util;

import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ModelValues {
    private static Map<Integer, String> Models = new HashMap<>();
    private static Map<Integer, Integer> CheckIcons = new HashMap<>();
    private static Map<Integer, Integer> UnCheckIcons = new HashMap<>();
    private static Map<Integer,Integer> ModelValues = new HashMap<>();
    /**
     * Clearing before each rebuild stops entries from an earlier device from surviving. For
     * example, a call with a CC device after a G9Pro call must not keep id 3 in the position map.
     */
    private static void clear(){
        Models.clear();
        CheckIcons.clear();
        UnCheckIcons.clear();
        ModelValues.clear();
    }

    public static Map<Integer, String> getModels(CarDeviceInfo info){
        clear();
        initModels(info);
        return Models;
    }

    public static Map<Integer, Integer> getCheckIcons(CarDeviceInfo info){
        clear();
        initModels(info);
        return CheckIcons;
    }

    public static Map<Integer, Integer> getUnCheckIcons(CarDeviceInfo info){
        clear();
        initModels(info);
        return UnCheckIcons;
    }


    public static Map<Integer,Integer> getModelValues(CarDeviceInfo info) {
        clear();
        initModels(info);
        return ModelValues;
    }

    /**
     * Labels and both icon maps are the same for every device. Only ModelValues branches on the
     * device, so id 3 keeps its label and icons even when it has no position.
     */
    private static void initModels(CarDeviceInfo info){

        Models.put(0,"速度");
        Models.put(2,"时间");
        Models.put(3,"小计里程");
        Models.put(4,"卫星数量");
        Models.put(5,"海拔高度");
        Models.put(6,"转速");
        Models.put(7,"油耗");
        Models.put(8,"电压");
        Models.put(9,"水温");

        CheckIcons.put(0, R.drawable.speed_active);
        CheckIcons.put(2, R.drawable.time_active);//时间
        CheckIcons.put(3, R.drawable.mileage_active);//小计里程
        CheckIcons.put(4, R.drawable.satllite_active);//卫星数量
        CheckIcons.put(5, R.drawable.altitude_active);//海拔高度
        CheckIcons.put(6, R.drawable.rpm3x_active);//转速
        CheckIcons.put(7, R.drawable.gas3x_active);//油耗
        CheckIcons.put(8, R.drawable.vol3x_active);//电压
        CheckIcons.put(9, R.drawable.tem3x_active);//水温

        UnCheckIcons.put(0, R.drawable.speed);
        UnCheckIcons.put(2, R.drawable.time);
        UnCheckIcons.put(3, R.drawable.mileage);
        UnCheckIcons.put(4, R.drawable.satllite);
        UnCheckIcons.put(5, R.drawable.altitude);//海拔高度
        UnCheckIcons.put(6, R.drawable.rpm3x);//转速
        UnCheckIcons.put(7, R.drawable.gas3x);//油耗
        UnCheckIcons.put(8, R.drawable.vol3x);//电压
        UnCheckIcons.put(9, R.drawable.tem3x);//水温

        // Position values are consecutive slot indexes starting at 0. Ids 0 and 2 always take
        // slots 0 and 1.
        ModelValues.put(0,0);
        ModelValues.put(2,1);
        // The G9Pro branch and the final else fill identical values, ids 3 to 9 mapping to slots 2
        // to 8.
        if(info.isG9Pro()){
            ModelValues.put(3,2);
            ModelValues.put(4,3);
            ModelValues.put(5,4);
            ModelValues.put(6,5);
            ModelValues.put(7,6);
            ModelValues.put(8,7);
            ModelValues.put(9,8);
        }else if(info.isCC()){
            ModelValues.put(4,2);
            ModelValues.put(5,3);
            ModelValues.put(6,4);
            ModelValues.put(7,5);
            ModelValues.put(8,6);
            ModelValues.put(9,7);
        }
        else{
            ModelValues.put(3,2);
            ModelValues.put(4,3);
            ModelValues.put(5,4);
            ModelValues.put(6,5);
            ModelValues.put(7,6);
            ModelValues.put(8,7);
            ModelValues.put(9,8);
        }

    }


}
