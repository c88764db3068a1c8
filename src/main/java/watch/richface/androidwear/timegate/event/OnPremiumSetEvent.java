/*
 * An empty marker type with no fields, so only its type carries meaning.
 */
package watch.richface.androidwear.timegate.event;

public class OnPremiumSetEvent {
}
