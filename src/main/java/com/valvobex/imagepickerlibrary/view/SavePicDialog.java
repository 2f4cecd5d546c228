/*
 * Builds the dialog fully in the constructor: its layout, one click handler for all three rows,
 * the scan row's visibility, and a window pinned to the bottom at full width. Listeners are
 * optional and may be set later, since onClick reads them only at click time.
 */
package com.valvobex.imagepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvobex.imagepickerlibrary.R;

/**
 * Bottom choice shown on a long press on a picture: 保存图片, and 识别图中二维码 when the picture
 * holds a QR code; 取消. A choice closes the dialog, then reports to its listener.
 */
public class SavePicDialog extends Dialog implements View.OnClickListener {

    private OnSaveClickListener clickListener;
    private OnScanListener scanListener;

    public SavePicDialog(Context context) {
        // Without the flag the scan row is hidden.
        this(context, false);
    }

    public SavePicDialog(Context context, boolean hasQrCode) {
        super(context, R.style.PickerBottomDialog);
        setContentView(R.layout.dialog_save_pic);
        findViewById(R.id.tv_save_pic).setOnClickListener(this);
        findViewById(R.id.tv_scan_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_save_cancel).setOnClickListener(this);
        // GONE, not INVISIBLE, so the sheet shrinks to two rows.
        findViewById(R.id.tv_scan_qrcode).setVisibility(hasQrCode ? View.VISIBLE : View.GONE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClickListener(OnSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScanListener(OnScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any dispatch, so 取消, or a row with no listener set, only closes the
        // dialog.
        dismiss();
        if (v.getId() == R.id.tv_save_pic && clickListener != null) {
            clickListener.onSave();
        } else if (v.getId() == R.id.tv_scan_qrcode && scanListener != null) {
            scanListener.onScanQrCodeResult();
        }
    }

    public interface OnSaveClickListener {
        void onSave();
    }

    public interface OnScanListener {
        void onScanQrCodeResult();
    }
}
