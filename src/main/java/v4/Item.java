/*
 * An empty public class with no members, state or behaviour.
 */
package v4;

public class Item {
}
