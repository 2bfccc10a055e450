/*
 * Pairs a title string with a raw byte array command, with Lombok generating accessors, builder
 * and both constructors.
 */
package com.ixberen.hud.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CommandInfo {
    private String title;
    private byte[] command;

}
