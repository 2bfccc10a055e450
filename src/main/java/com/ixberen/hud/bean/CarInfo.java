/*
 * Models a paged car list that Gson reads from JSON. A page object holds paging counts and a list
 * of car entries. Each entry keeps its type and fence fields as raw JSON strings. Those strings
 * are parsed on the first call to getTypeInfo or getFenceInfo, and the result is cached on the
 * entry, so later calls return the same object. getHead and getEnd split the number string on the
 * middle dot, falling back to a placeholder. Every class implements Serializable, so the whole
 * tree, including the ArrayList Gson builds for the list, can go through Java serialization.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CarInfo extends Base<String> implements Serializable {
    /**
     * Stays null when the JSON has no page key, so callers must check it before reading the list.
     */
    @SerializedName("page")
    private PageData page;

    @Data
    public static class PageData implements Serializable {
        @SerializedName("currPage")
        private int currPage;
        @SerializedName("totalPage")
        private int totalPage;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("totalCount")
        private int totalCount;
        @SerializedName("list")
        private List<ListData> list;

        @Data
        public static class ListData implements Serializable{
            @SerializedName("carid")
            private int carid;
            @SerializedName("createdate")
            private String createdate;
            @SerializedName("deviceDeviceid")
            private int deviceDeviceid = -1;
            @SerializedName("fence")
            private String fence;
            @SerializedName("number")
            private String number;
            //车型的json，由getTypeInfo()解析
            @SerializedName("type")
            private String type;
            @SerializedName("userUserid")
            private int userUserid;
            @SerializedName("distancefix")
            private int distancefix;
            /**
             * Gson fills an Object field with whatever the JSON holds: a String, a Boolean, a map
             * for an object, or a Double for any number. A status of 1 therefore comes back as
             * 1.0.
             */
            @SerializedName("status")
            private Object status;
            /**
             * Parsed form of type. It stays null until getTypeInfo parses a non-empty string or
             * setTypeInfo sets it.
             */
            private TypeInfo typeInfo;
            //围栏bean
            private FenceInfo fenceInfo;

            public void setCarid(int carid) {
                this.carid = carid;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public void setDeviceDeviceid(int deviceDeviceid) {
                this.deviceDeviceid = deviceDeviceid;
            }

            public void setDistancefix(int distancefix) {
                this.distancefix = distancefix;
            }

            /**
             * Like setType, this leaves any cached fenceInfo in place.
             */
            public void setFence(String fence) {
                this.fence = fence;
            }

            public void setFenceInfo(FenceInfo fenceInfo) {
                this.fenceInfo = fenceInfo;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            /**
             * Does not clear typeInfo. After getTypeInfo has run once, a new type string is not
             * reparsed until setTypeInfo(null) is called.
             */
            public void setType(String type) {
                this.type = type;
            }

            public void setTypeInfo(TypeInfo typeInfo) {
                this.typeInfo = typeInfo;
            }

            public void setUserUserid(int userUserid) {
                this.userUserid = userUserid;
            }


            public int getCarid() {
                return carid;
            }

            public String getCreatedate() {
                return createdate;
            }

            public int getDeviceDeviceid() {
                return deviceDeviceid;
            }

            public String getFence() {
                return fence;
            }

            public String getNumber() {
                return number;
            }

            public String getType() {
                return type;
            }

            public int getUserUserid() {
                return userUserid;
            }

            public int getDistancefix() {
                return distancefix;
            }

            public Object getStatus() {
                return status;
            }

            /**
             * Returns the text before the first middle dot. "AB·123" gives "AB", and a number with
             * no dot comes back whole. Null or empty gives the placeholder.
             */
            public String getHead() {
                if (TextUtils.isEmpty(number)) {
                    return "暂无";
                } else {
                    // split takes a regex, but the middle dot has no special meaning there, so it
                    // matches literally.
                    String[] s = number.split("·");
                    // split drops trailing empty strings, so a number made only of dots, such as
                    // "·", yields an empty array and lands here. A leading dot, as in "·AB", gives
                    // an empty head instead.
                    if (s.length == 0) {
                        return "暂无";
                    } else {
                        return s[0];
                    }
                }
            }

            /**
             * Returns the text between the first and second middle dot. "AB·123" gives "123", and
             * a number with no dot gives the placeholder.
             */
            public String getEnd() {
                if (TextUtils.isEmpty(number)) {
                    return "暂无";
                } else {
                    String[] s = number.split("·");
                    if (s.length < 2) {
                        return "暂无";
                    } else {
                        // Any parts after a second dot are ignored: "A·B·C" gives "B". "AB·" also
                        // reaches the placeholder, since the trailing empty part is dropped.
                        return s[1];
                    }
                }
            }


            /**
             * Lazily parses type with a fresh Gson instance and caches the result in typeInfo.
             */
            public TypeInfo getTypeInfo() {
                if (typeInfo != null) {
                    return typeInfo;
                }
                // A null or empty result is not cached, so each call repeats this check.
                if (TextUtils.isEmpty(type)) {
                    return null;
                }
                // Malformed JSON makes Gson throw JsonSyntaxException. The JSON literal null
                // parses to null, which leaves the cache empty.
                return typeInfo = new Gson().fromJson(type, TypeInfo.class);
            }

            /**
             * Same lazy parse-and-cache path as getTypeInfo, applied to fence and fenceInfo.
             */
            public FenceInfo getFenceInfo() {
                if (fenceInfo != null) {
                    return fenceInfo;
                }
                if (TextUtils.isEmpty(fence)) {
                    return null;
                }
                return fenceInfo = new Gson().fromJson(fence, FenceInfo.class);
            }

            @Data
            public static class TypeInfo implements Serializable {
                @SerializedName("name2")
                private String name2;
                @SerializedName("id")
                private int id;
                @SerializedName("licensePlate")
                private String licensePlate;
                @SerializedName("licensePlateHeader")
                private String licensePlateHeader;
                @SerializedName("licensePlateEnd")
                private String licensePlateEnd;
                @SerializedName("icon")
                private String icon;
                @SerializedName("sn")
                private String sn;
                @SerializedName("hsn")
                private String hsn;
                /**
                 * This nested object is built in the same fromJson call that builds its TypeInfo.
                 */
                @SerializedName("fullname")
                private FullnameData fullname;
                @SerializedName("name")
                private String name;

                public void setFullname(FullnameData fullname) {
                    this.fullname = fullname;
                }

                public void setHsn(String hsn) {
                    this.hsn = hsn;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLicensePlate(String licensePlate) {
                    this.licensePlate = licensePlate;
                }

                public void setLicensePlateEnd(String licensePlateEnd) {
                    this.licensePlateEnd = licensePlateEnd;
                }

                public void setLicensePlateHeader(String licensePlateHeader) {
                    this.licensePlateHeader = licensePlateHeader;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setName2(String name2) {
                    this.name2 = name2;
                }

                public void setSn(String sn) {
                    this.sn = sn;
                }


                public String getName2() {
                    return name2;
                }

                public int getId() {
                    return id;
                }

                public String getLicensePlate() {
                    return licensePlate;
                }

                public String getLicensePlateHeader() {
                    return licensePlateHeader;
                }

                public String getLicensePlateEnd() {
                    return licensePlateEnd;
                }

                public String getIcon() {
                    return icon;
                }

                public String getSn() {
                    return sn;
                }

                public String getHsn() {
                    return hsn;
                }

                public FullnameData getFullname() {
                    return fullname;
                }

                public String getName() {
                    return name;
                }

                @Data
                public static class FullnameData implements Serializable {
                    @SerializedName("icon")
                    private String icon;
                    @SerializedName("name1")
                    private String name1;
                    @SerializedName("name2")
                    private String name2;
                    @SerializedName("name3")
                    private String name3;
                    @SerializedName("name4")
                    private String name4;

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setName1(String name1) {
                        this.name1 = name1;
                    }

                    public void setName2(String name2) {
                        this.name2 = name2;
                    }

                    public void setName3(String name3) {
                        this.name3 = name3;
                    }

                    public void setName4(String name4) {
                        this.name4 = name4;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public String getName1() {
                        return name1;
                    }

                    public String getName2() {
                        return name2;
                    }

                    public String getName3() {
                        return name3;
                    }

                    public String getName4() {
                        return name4;
                    }
                }
            }

            @Data
            public static class FenceInfo implements Serializable {
                @SerializedName("radius")
                private int radius;
                @SerializedName("latitude")
                private double latitude;
                @SerializedName("longitude")
                private double longitude;
                @SerializedName("des")
                private String des;
                @SerializedName("doTrue")
                private int doTrue;

                public void setDes(String des) {
                    this.des = des;
                }

                public void setDoTrue(int doTrue) {
                    this.doTrue = doTrue;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public void setRadius(int radius) {
                    this.radius = radius;
                }


                public int getRadius() {
                    return radius;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public String getDes() {
                    return des;
                }

                public int getDoTrue() {
                    return doTrue;
                }
            }
        }

    }

}
