/*
 * Turns a JSON brand list, held in the inherited msg string, into a flat list for a multi-type
 * adapter. getList parses msg with Gson into TypeInfo and walks its result entries. The first time
 * each initial appears, it emits a synthetic header entry before that brand entry. A built list is
 * cached in allCar, but null outcomes are not cached, so those calls parse again.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@EqualsAndHashCode(callSuper = false)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CarTypeInfo extends Base<String> implements Serializable {
    public static final int HEADER = 1;
    public static final int NORMAL = 0;

    private TypeInfo typeInfo;
    private List<TypeInfo.ResultData> allCar;

    // Parses the brand list once and inserts a header item before each new initial.
    public List<TypeInfo.ResultData> getList() {
        // The Lombok-generated setAllCar can preset this cache, which skips parsing entirely.
        if (allCar != null) {
            return allCar;
        }
        if (TextUtils.isEmpty(this.msg)) {
            return null;
        }
        // A nonzero inherited code and a nonzero status inside the JSON both give null rather than
        // an empty list.
        if (this.code != 0) {
            return null;
        }
        this.typeInfo = new Gson().fromJson(this.msg, TypeInfo.class);
        if (typeInfo.getStatus() != 0) {
            return null;
        }
        List<String> titleList = new ArrayList<>(26);
        List<TypeInfo.ResultData> list = new ArrayList<>();
        List<TypeInfo.ResultData> result = typeInfo.getResult();
        if (result == null || result.isEmpty()) {
            return null;
        }
        for (TypeInfo.ResultData data : result) {
            String key = data.getInitial();
            // contains checks every earlier initial, not just the previous one, so a returning
            // initial gets no second header: initials A, A, B, A give header A, A, A, header B, B,
            // A.
            if (!titleList.contains(key)) {
                titleList.add(key);
                // The header carries only fieldType and initial; its id, name, logo and other
                // fields keep their defaults.
                TypeInfo.ResultData resultData = new TypeInfo.ResultData();
                resultData.setFieldType(TypeInfo.ResultData.HEADER);
                resultData.setInitial(key);
                list.add(resultData);
            }
            list.add(data);
        }
        allCar = list;
        return list;
    }

    @FieldDefaults(level = AccessLevel.PRIVATE)
    @EqualsAndHashCode
    @Data
    public static class TypeInfo implements Serializable {
        @SerializedName("status")
        private int status;
        @SerializedName("msg")
        private String msg;
        @SerializedName("result")
        private List<ResultData> result;

        @Data
        public static class ResultData implements Serializable, MultiItemEntity {
            public static final int HEADER = 1;
            public static final int NORMAL = 0;

            /**
             * Parsed entries keep 0, which is NORMAL, unless the JSON has a fieldType key; getList
             * sets HEADER only on the entries it creates.
             */
            private int fieldType;
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("initial")
            private String initial;
            @SerializedName("parentid")
            private int parentid;
            @SerializedName("logo")
            private String logo;
            @SerializedName("depth")
            private int depth;

            @Override
            public int getItemType() {
                return fieldType;
            }
        }
    }
}
