/*
 * Shows a non-cancelable keypad dialog for entering a migration code and keeps the dialog and its
 * code view in static fields shared by every method. show must run before clearCode or
 * dismissDialog, because those use the fields without a null check. getCode and setCode instead
 * return quietly until show has run. Each call to show builds a new dialog and overwrites both
 * fields.
 */
package app.migrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylalor.authcontrolmobile.R;

import java.util.Objects;

public class MigrationDialog {

    private static androidx.appcompat.app.AlertDialog dialog;
    private static TextView codeView;

    public static void clearCode() {
        codeView.setText(null);
    }

    public static void dismissDialog() {
        dialog.dismiss();
    }

    public static String getCode() {
        if(Objects.isNull(codeView)) return null;
        return codeView.getText().toString();
    }

    public static void show(Context context, View.OnClickListener onClickListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_migration, null);
        TextView title = dialogView.findViewById(R.id.tvTitleId);
        title.setText("Migration code");
        codeView = dialogView.findViewById(R.id.tvCodeId);
        // The text starts empty, so getCode returns an empty string until setCode is called.
        codeView.setText(null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(dialogView);
        // With cancel disabled, the back key and outside taps leave the dialog open; only
        // dismissDialog closes it.
        builder.setCancelable(false);
        dialog = builder.create();
        // One listener serves all twelve buttons, so it must tell them apart by view id.
        dialogView.findViewById(R.id.bClearId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bOneId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bTwoId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bThreeId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bFourId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bFiveId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bSixId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bSevenId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bEightId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bNineId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bZeroId).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.bConfirmId).setOnClickListener(onClickListener);

        dialog.show();
    }

    public static void setCode(String code) {
        if(Objects.isNull(codeView)) return;
        codeView.setText(code);
    }
}
