/*
 * Serializable type that declares no fields or methods.
 */
package entity;

import java.io.Serializable;

public class BasicUser implements Serializable {
}
