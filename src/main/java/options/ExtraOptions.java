/*
 * An empty public class with no members, state or behaviour.
 */
package options;

public class ExtraOptions {
}
