// Stand-in for the zoomable image view the imagezoom layout names: a plain ImageView, since the app
// calls only ImageView's own members on it.
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
