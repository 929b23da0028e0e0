/*
 * Builds and shows a title-less dialog that cannot be cancelled, using the view_dialog layout with
 * the given title and content over a transparent window background. It keeps the latest dialog so
 * callers can reach its button or dismiss it.
 */
package uk.co.velvoza.isitdark.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import uk.co.velvoza.isitdark.R;

public class ViewDialog {

    private Dialog dialog;

    public void showDialog(Activity activity, String title, String text){
        // Each call creates a new dialog and replaces the stored reference; an earlier dialog is
        // not dismissed here.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so the layout's button is the way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_dialog);

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);

        TextView dialogContent = dialog.findViewById(R.id.dialog_content);
        dialogContent.setText(text);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Valid only after showDialog, because the dialog stays null until then.
     */
    public Button getButton() {
        return dialog.findViewById(R.id.btn_dialog);
    }
}
