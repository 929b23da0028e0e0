/*
 * Checks how the dialog's VariableGravityButton places its text. It opens the activity with the
 * location rationale forced on so the permission dialog and its button exist. It then lays the
 * button out at 400×160 and draws it. The expected top padding is worked out independently from
 * the text bounds, and the test confirms that pressing lowers the text by the bottom-padding
 * dimension and releasing restores it.
 */
package uk.co.velvoza.isitdark.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.velvoza.isitdark.DarkOutsideActivity;
import uk.co.velvoza.isitdark.R;

@RunWith(RobolectricTestRunner.class)
public class VariableGravityButtonTest {

    @Test
    public void dialogButtonTextSitsAtTheComputedPaddingAndDropsWhilePressed() {
        // The rationale flag makes the activity show the permission dialog, which is where this
        // button lives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        Robolectric.buildActivity(DarkOutsideActivity.class).setup();
        VariableGravityButton button = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog);

        button.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 400, 160);
        // The button is drawn once after layout so that its padding has been computed before it is
        // read.
        button.draw(new Canvas(Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888)));

        int shift = (int) button.getResources().getDimension(R.dimen.button_padding_bottom);
        Paint paint = new Paint();
        paint.setTextSize(button.getTextSize());
        // The expected height is measured with the same text size and a sans-serif face, so the
        // bounds match the button's text.
        paint.setTypeface(Typeface.SANS_SERIF);
        Rect bounds = new Rect();
        String text = button.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Top padding centres the text in the height left after the shift. For example, if the
        // shift were 8 and the text 20 high, the result would be 76 − 20 = 56.
        int top = (160 - shift) / 2 - bounds.height();

        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, button.getGravity());
        assertEquals(top, button.getPaddingTop());
        // Pressing adds the shift to the top padding, and releasing takes it away again.
        button.setPressed(true);
        assertEquals(top + shift, button.getPaddingTop());
        button.setPressed(false);
        assertEquals(top, button.getPaddingTop());
    }
}
