// Stand-in for the PopView library (rb.popview.PopField): a see-through layer over the activity's content in which
// a view "pops": the view is hidden and a picture of it swells and fades out where it stood.
package rb.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture is only drawn when the view is visible and has been laid out with a nonzero size.
 * Either way the view ends up INVISIBLE, not GONE, so it keeps its space in the layout.
 */
public class PopField extends FrameLayout {
    private static final long POP_MILLIS = 400;

    public PopField(Context context) {
        super(context);
    }

    public static PopField attach2Window(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        PopField popField = new PopField(activity);
        content.addView(popField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return popField;
    }

    public void popView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (view.getVisibility() == View.VISIBLE && width > 0 && height > 0) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            ImageView copy = new ImageView(getContext());
            copy.setImageBitmap(picture);
            int[] viewAt = new int[2];
            int[] fieldAt = new int[2];
            view.getLocationInWindow(viewAt);
            getLocationInWindow(fieldAt);
            LayoutParams params = new LayoutParams(width, height);
            params.leftMargin = viewAt[0] - fieldAt[0];
            params.topMargin = viewAt[1] - fieldAt[1];
            addView(copy, params);
            copy.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(POP_MILLIS)
                    .withEndAction(() -> removeView(copy)).start();
        }
        view.setVisibility(View.INVISIBLE);
    }
}
