/*
 * Keeps saved places as one Serializable list, in the order added, stored and read back whole.
 */
package com.ixberen.hud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The saved places, cached by ACacheUtil.
 */
@Data
public class ListPointInfo implements Serializable {
    private List<PointInfo> datas = new ArrayList<>();

    public boolean isEmpty() {
        return datas.isEmpty();
    }

    public void addData(PointInfo info) {
        datas.add(info);
    }

    /**
     * Removes the first equal entry, judged by all of PointInfo's fields; an absent entry is
     * ignored.
     */
    public void removeData(PointInfo info) {
        datas.remove(info);
    }
}
