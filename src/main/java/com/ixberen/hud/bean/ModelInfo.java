/*
 * One selectable mode: its title, checked flag, the icon and colour for each state, and its mode
 * value, all created through the Lombok builder.
 */
package com.ixberen.hud.bean;

import lombok.Builder;
import lombok.Data;

/**
 * 模式信息
 */
@Data
@Builder
public class ModelInfo {

    private String title;

    private boolean checked;

    /**
     * 选中icon
     */
    private int checkIcon;

    /**
     * 未选中icon
     */
    private int uncheckIcon;

    /**
     * 选中时显示的颜色
     */
    private int checkColor;

    /**
     * 未选中时显示的颜色
     */
    private int uncheckColor;

    /**
     * 模式值
     */
    private int modelValue;
}
