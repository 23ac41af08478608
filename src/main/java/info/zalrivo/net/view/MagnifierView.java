/*
 * A plain View with no drawing or state of its own. It has only the one-argument constructor, so
 * it can be created in code but not inflated from a layout.
 */
package info.zalrivo.net.view;

import android.content.Context;
import android.view.View;

/**
 * The magnifier's rotatable view.
 */
public class MagnifierView extends View {

    public MagnifierView(Context context) {
        super(context);
    }
}
