package com.ixberen.hud.bean;

import java.io.Serializable;

/**
 * Reply to a verification code request; only code and msg are used.
 */
public class CodeInfo extends Base<String> implements Serializable {
}
