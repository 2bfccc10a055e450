/*
 * Generic response base holding an int code and a msg of type T, with Lombok accessors and
 * constructors.
 */
package com.ixberen.hud.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Base<T> implements Serializable {
    public int code;
    public T msg;
}
