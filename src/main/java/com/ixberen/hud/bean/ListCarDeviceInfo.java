package com.ixberen.hud.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The car list as cached by ACacheUtil.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ListCarDeviceInfo implements Serializable {
    private List<CarDeviceInfo> data;
}
