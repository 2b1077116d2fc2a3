/*
 * Has the same fields and accessors as AuditionReceive and adds nothing of its own.
 */
package entity;

public class AuditionSend extends AuditionReceive {
}
