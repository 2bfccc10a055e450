/*
 * Holds a car brand and model response whose JSON body arrives as the inherited msg string and is
 * parsed lazily with Gson into a three-level tree: ResultData entries hold CarlistData entries,
 * which hold ListData entries. getParent goes through getTypeInfo2, so it needs both the inherited
 * code and the inner status to be 0. getParent and getChild keep a result only when it is
 * non-empty, so an empty result gives null and is worked out again on the next call. Lombok's
 * @Data keeps these hand-written getters rather than generating its own.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description:汽车品牌及车型信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CarTypeInfo2 extends Base<String> implements Serializable {

    /**
     * Cache filled by getTypeInfo2; a value preset through the builder or the all-args constructor
     * is returned as is, and msg is then never parsed.
     */
    private TypeInfo2 typeInfo2;

    /**
     * Cache filled by getParent; like typeInfo2, a preset value skips parsing entirely.
     */
    private List<TypeInfo2.ResultData> parent;

    // Parses msg on first access when the response code is 0; null unless status is 0.
    public TypeInfo2 getTypeInfo2() {
        if (typeInfo2 != null)
            return typeInfo2;
        if (TextUtils.isEmpty(msg))
            return null;
        // code and msg come from the superclass; a non-zero code stops here, before any JSON is
        // read.
        if (code != 0)
            return null;
        typeInfo2 = new Gson().fromJson(msg, TypeInfo2.class);
        // status is the field inside the parsed JSON, separate from the outer response code. A
        // failed result is not kept, so later calls return null as well.
        if (typeInfo2.getStatus() != 0)
            return typeInfo2 = null;
        return typeInfo2;
    }

    public List<TypeInfo2.ResultData> getParent() {
        if (parent != null)
            return parent;
        if (getTypeInfo2() == null)
            return null;
        // An empty result list gives null rather than an empty list, so a caller needs only a null
        // check; for example, result [] returns null and leaves parent unset.
        if (typeInfo2.getResult() == null || typeInfo2.getResult().isEmpty())
            return null;
        return parent = typeInfo2.getResult();
    }

    @Data
    public static class TypeInfo2 implements Serializable {

        @SerializedName("status")
        private int status;
        @SerializedName("msg")
        private String msg;
        @SerializedName("result")
        private List<ResultData> result;

        @Data
        public static class ResultData implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            /**
             * Typed Object, so Gson fills it with whatever JSON type arrives: a String, a Double
             * for a number, or a map for an object.
             */
            @SerializedName("fullname")
            private Object fullname;
            @SerializedName("initial")
            private String initial;
            @SerializedName("price")
            private Object price;
            @SerializedName("parentid")
            private int parentid;
            @SerializedName("depth")
            private int depth;
            @SerializedName("carlist")
            private List<CarlistData> carlist;

            /**
             * Has no SerializedName; it holds the filtered carlist built by getChild.
             */
            private List<CarlistData> child;

            // Entries of carlist that have a non-empty list, cached once found.
            public List<CarlistData> getChild() {
                if (child != null)
                    return child;
                if (carlist == null || carlist.isEmpty())
                    return null;
                List<CarlistData> list = new ArrayList<>();
                for (CarlistData cl : carlist) {
                    if (cl.getList() != null && cl.getList().size() > 0)
                        list.add(cl);
                }
                // Example: with three carlist entries where only the second has a list of two
                // items, child becomes a one-entry list; if none qualify, child stays null and the
                // next call scans again.
                if (!list.isEmpty())
                    child = list;
                return child;
            }

            @Data
            public static class CarlistData implements Serializable {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("fullname")
                private String fullname;
                @SerializedName("initial")
                private String initial;
                @SerializedName("parentid")
                private int parentid;
                @SerializedName("logo")
                private String logo;
                @SerializedName("price")
                private Object price;
                @SerializedName("salestate")
                private String salestate;
                @SerializedName("depth")
                private int depth;
                @SerializedName("list")
                private List<ListData> list;

                @Data
                public static class ListData implements Serializable {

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
                    /**
                     * Typed String at this level, while price in the two outer levels is Object.
                     */
                    @SerializedName("price")
                    private String price;
                    @SerializedName("yeartype")
                    private String yeartype;
                    @SerializedName("productionstate")
                    private String productionstate;
                    @SerializedName("salestate")
                    private String salestate;
                    @SerializedName("sizetype")
                    private String sizetype;
                    @SerializedName("depth")
                    private int depth;
                }
            }
        }
    }
}
