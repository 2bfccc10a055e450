/*
 * Response carrying a String data field alongside the code and String msg inherited from Base.
 */
package com.ixberen.hud.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AliPayInfo extends Base<String> implements Serializable {
    private String data;
}
