// Stand-in for the B4A runtime's ImageView wrapper: written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<View> {
    @Override
    protected View newView(Context context) {
        return new ImageView(context);
    }
}
