/*
 * Integer codes for navigation maneuvers: straight ahead, left and right at several angles,
 * U-turns, and five roundabout cases. They are plain int constants rather than an enum, so a
 * caller can pass any int and nothing here checks it. Every value differs from the others, so a
 * switch on them can tell each case apart.
 */
package com.ixberen.hud.deviceparse;

public class DirectionType {
    /**
     * 直行
     */
    public static final int STRAIGHT = 641;
    /**
     * 左侧
     */

    public static final int LEFT = 648;
    /**
     * 左后方
     */

    public static final int LEFT_BACK = 672;
    /**
     * 右前方
     */

    public static final int RIGHT_FRONT = 644;
    /**
     * 左前方
     */
    public static final int LEFT_FRONT = 642;

    /**
     * 左转掉头
     */
    public static final int LEFT_TURN_AROUND = 1672;


    /**
     * 右后方
     */
    public static final int RIGHT_BACK = 704;
    /**
     * 右侧
     */
    public static final int RIGHT = 656;
    /**
     * 掉头，右转掉头
     */
    public static final int U_TURN_RIGHT = 2704;
    /**
     * 环岛（直行就是1）
     */
    public static final int HUAN1 = 528;
    /**
     * 环岛（右转弯）
     */
    public static final int HUAN2 = 516;
    /**
     * 环岛（掉头）
     */
    public static final int HUAN3 = 513;
    /**
     * 环岛（左拐）
     */
    public static final int HUAN4 = 514;
    /**
     * 环岛（左转掉头）
     */
    public static final int HUAN5 = 520;


}
