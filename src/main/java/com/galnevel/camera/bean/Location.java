/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.galnevel.camera.bean;

import java.io.Serializable;

public class Location implements Serializable {
}
