/*
 * Lombok-built event holding only an int type; the hand-written getType takes the place of the
 * generated getter.
 */
package com.ixberen.hud.event;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FinishEvent {


    public int getType() {
        return type;
    }

    private int type;
}
