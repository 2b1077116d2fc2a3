/*
 * Declares an empty serializable type with no fields or methods.
 */
package entity;

import java.io.Serializable;

public class JobPurpose implements Serializable {
}
