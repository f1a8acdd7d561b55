/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.cloze;

public abstract class AbstractStubThree {
}
