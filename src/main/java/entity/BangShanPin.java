/*
 * Serializable type with no fields or methods of its own.
 */
package entity;

import java.io.Serializable;

public class BangShanPin implements Serializable {
}
