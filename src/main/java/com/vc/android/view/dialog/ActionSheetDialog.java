/*
 * Builds a bottom sheet of text choices over a Dialog in steps: construct, call builder(), then
 * add items and show. builder() creates mDialog and mItems, which every later method uses, so it
 * must run first. Each addSheetItem numbers its item from the current child count and wires a
 * click that dismisses, then calls the listener. The cancel button only dismisses.
 */
package com.vc.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.android.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel button; choosing an item dismisses
 * the sheet, then reports the item's 1-based index.
 */
public class ActionSheetDialog {
    public enum SheetItemColor {
        /**
         * Opaque ARGB color used as the item's text color.
         */
        Blue(0xFF037BFF);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItems;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_action_sheet, null);
        // A minimum width of the full screen width keeps the sheet from shrinking to its text.
        view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        mItems = (LinearLayout) view.findViewById(R.id.photo_sheet_items);
        view.findViewById(R.id.photo_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // The window sits at the bottom of the screen, full width and as tall as its items.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Read before the view is added, so the first item gets 1 and the second gets 2; the
        // number matches insertion order.
        final int which = mItems.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.photo_sheet_item, mItems, false);
        item.setText(text);
        // A null color falls back to black.
        item.setTextColor(color == null ? Color.BLACK : color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is already dismissed when the listener runs; a null listener makes the
                // item only dismiss.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        mItems.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
