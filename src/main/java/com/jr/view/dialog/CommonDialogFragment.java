/*
 * A DialogFragment that reads its title, text, left-button label, outside-touch flag and listener
 * from a Builder handed over through newInstance, not from fragment arguments. onCreateView fills
 * dialog_common from that Builder and wires both buttons to dismiss before notifying the listener.
 * onStart applies the outside-touch flag once the dialog exists. show tags the fragment with a
 * fixed name.
 */
package com.jr.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jr.view.R;

/**
 * A title, a text and two buttons; each button closes the dialog and tells the listener.
 */
public class CommonDialogFragment extends DialogFragment {

    public interface OnDialogClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }

    /**
     * Plain holder of the settings with no checks; a null title or text leaves that view empty.
     */
    public static class Builder {
        private String title;
        private String describe;
        private String leftBtn;
        /**
         * Defaults to true, so an outside tap cancels the dialog unless the caller turns this off.
         */
        private boolean canceledOnTouchOutside = true;
        private OnDialogClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescribe(String describe) {
            this.describe = describe;
            return this;
        }

        public Builder setLeftbtn(String leftBtn) {
            this.leftBtn = leftBtn;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Set only in this field, not in a Bundle, so a fragment that the system re-creates has it
     * null.
     */
    private Builder builder;

    public static CommonDialogFragment newInstance(Builder builder) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    public void show(FragmentManager manager) {
        show(manager, "CommonDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        // With no builder there is nothing to show. The view is still returned, as this method
        // must return one, while the dialog is dismissed without a state check.
        if (builder == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(builder.title);
        ((TextView) view.findViewById(R.id.tv_describe)).setText(builder.describe);
        TextView left = view.findViewById(R.id.btn_left);
        // Without a label, the layout's own button text stays.
        if (builder.leftBtn != null) {
            left.setText(builder.leftBtn);
        }
        // Dismiss runs before the callback, so anything the listener opens appears after this
        // dialog is gone.
        left.setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                builder.listener.onLeftBtnClick(v);
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dismiss();
            if (builder.listener != null) {
                builder.listener.onRightBtnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment shows no dialog, and builder is null after
        // re-creation; either case skips the flag.
        if (getDialog() != null && builder != null) {
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        }
    }
}
