// Stand-in for the support DefaultItemAnimator (items are not animated here).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
