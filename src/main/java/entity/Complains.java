/*
 * Serializable entity that declares no fields, constructors or methods of its own.
 */
package entity;

import java.io.Serializable;

public class Complains implements Serializable {
}
