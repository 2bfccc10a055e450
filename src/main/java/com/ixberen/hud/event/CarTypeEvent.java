/*
 * Event carrying a type code plus a car-type record, taken from either CarTypeInfo or CarTypeInfo2
 * at parent or child level. Lombok generates the setters, equals, hashCode, toString, a builder
 * and both constructors. It skips any getter that is already written by hand, so the getters below
 * are the ones callers use.
 */
package com.ixberen.hud.event;

import com.ixberen.hud.bean.CarTypeInfo;
import com.ixberen.hud.bean.CarTypeInfo2;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CarTypeEvent {


    public int getType() {
        return type;
    }

    public CarTypeInfo.TypeInfo.ResultData getParent() {
        return parent;
    }

    public CarTypeInfo2.TypeInfo2.ResultData getParent2() {
        return parent2;
    }

    public CarTypeInfo2.TypeInfo2.ResultData.CarlistData getChild() {
        return child;
    }

    public CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData getChild2() {
        return child2;
    }

    private int type;
    private CarTypeInfo.TypeInfo.ResultData parent;
    private CarTypeInfo2.TypeInfo2.ResultData parent2;
    private CarTypeInfo2.TypeInfo2.ResultData.CarlistData child;
    CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData child2;

}
