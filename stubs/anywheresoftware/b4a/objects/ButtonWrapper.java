// Stand-in for the B4A runtime's Button wrapper: written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ButtonWrapper extends ViewWrapper<Button> {
    @Override
    protected View newView(Context context) {
        return new Button(context);
    }
}
