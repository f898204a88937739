/*
 * An Android Dialog that shows a title, a subtitle and up to two buttons, configured through the
 * nested Builder and copied into final fields when constructed. onCreate inflates the layout,
 * makes the window background transparent and full-width, and initViews binds each text and
 * button. Views with empty text are hidden, and a default message or default confirm button is
 * substituted when nothing was given. Negative clicks always close the dialog after calling the
 * listener, while positive clicks close it only when autoDismiss is set. A showing flag, set in
 * show and cleared in dismiss, answers isShowing instead of the superclass state.
 */
package com.braravel.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braravel.driver.util.LogUtils;
import com.braravel.driver.xuanxuanchuxing.R;

public class CommonAlertDialog extends Dialog {
    /**
     * Backs isShowing; set before super.show and cleared after super.dismiss.
     */
    public boolean showing = false;

    /**
     * The Builder setters turn null into an empty string, which bindTitle and bindSubtitle rely on
     * because they call isEmpty directly.
     */
    public final String title;
    public final String subtitle;
    public final Builder builder;
    public final String positiveText;
    public final String negativeText;
    public final boolean cancelable;
    public final boolean autoDismiss;
    /**
     * Assigned in initViews, so it stays null until onCreate has run on the first show.
     */
    public FrameLayout topViewContainer;
    public final View.OnClickListener positiveListener;
    public final View.OnClickListener negativeListener;

    public CommonAlertDialog(@NonNull Builder builder) {
        super(builder.context);
        this.builder = builder;
        // 初始化字段
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;
        this.cancelable = builder.cancelable;
        this.autoDismiss = builder.autoDismiss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs when the dialog is first shown, so all view binding happens then, not in
        // the constructor.
        super.onCreate(savedInstanceState);

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置布局
        setContentView(R.layout.dialog_common_alert);

        // 设置背景为透明
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape and margins show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 初始化视图
        initViews();

        // 设置取消属性
        setCancelable(cancelable);

        // 设置窗口属性
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Dialog windows do not fill the width by default, so width is forced to MATCH_PARENT
            // after the content is set.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // 初始化文字
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        TextView btnPositive = findViewById(R.id.btn_positive);
        TextView btnNegative = findViewById(R.id.btn_negative);
        this.topViewContainer = findViewById(R.id.top_view_container);

        // 绑定文字
        bindTitle(tvTitle);
        bindSubtitle(tvSubtitle);

        // 绑定按钮
        bindPositiveButton(btnPositive);
        bindNegativeButton(btnNegative);

        // Checks the texts, not the views; with both empty the positive view shows 确认 and just
        // closes, so a positive listener given without text is never called.
        if (TextUtils.isEmpty(this.positiveText) && TextUtils.isEmpty(this.negativeText)) {
            // 如果没有设置按钮，默认添加一个确认按钮
            LogUtils.i("CommonAlertDialog", "No buttons set, adding default OK button");
            btnPositive.setText("确认");
            btnPositive.setOnClickListener(this::onDefaultButtonClick);
            btnPositive.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * 默认按钮点击（关闭弹窗）
     *
     * @param v 按钮视图
     */
    private void onDefaultButtonClick(View v) {
        dismiss();
    }

    /**
     * 负面按钮点击
     */
    private void onNegativeClick(View v) {
        // Negative clicks always dismiss, after the caller's listener has run.
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
        // 点击后消失
        dismiss();
    }

    /**
     * 正面按钮点击
     */
    private void onPositiveClick(View v) {
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
        // 设置了自动消失时关闭
        if (autoDismiss) {
            dismiss();
        }
    }

    /**
     * 绑定标题
     *
     * @param tvTitle 标题的TextView
     */
    public final void bindTitle(@NonNull TextView tvTitle) {
        // 设置标题文字
        if (!this.title.isEmpty()) {
            tvTitle.setText(this.title);
            tvTitle.setVisibility(TextView.VISIBLE);
        } else {
            tvTitle.setVisibility(TextView.GONE);
        }
    }

    /**
     * 绑定副标题
     *
     * @param tvSubtitle 副标题的TextView
     */
    public final void bindSubtitle(@NonNull TextView tvSubtitle) {
        // An empty subtitle hides its view, unless the check below also finds the title empty.
        if (!this.subtitle.isEmpty()) {
            tvSubtitle.setText(this.subtitle);
            tvSubtitle.setVisibility(TextView.VISIBLE);
        } else {
            tvSubtitle.setVisibility(TextView.GONE);
        }
        // With both empty, the subtitle view shows the default string resource while the title
        // stays hidden.
        if (this.title.isEmpty() && this.subtitle.isEmpty()) {
            // 如果标题和副标题都为空，默认显示一个提示信息
            LogUtils.i("CommonAlertDialog", "No title or subtitle set, using default title");
            tvSubtitle.setText(R.string.common_alert_dialog_message);
            tvSubtitle.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * 绑定正面按钮
     *
     * @param btnPositive 正面按钮
     */
    public final void bindPositiveButton(@NonNull TextView btnPositive) {
        // 设置正面按钮
        if (!TextUtils.isEmpty(this.positiveText)) {
            btnPositive.setText(this.positiveText);
            btnPositive.setOnClickListener(this::onPositiveClick);
            btnPositive.setVisibility(TextView.VISIBLE);
        } else {
            btnPositive.setVisibility(TextView.GONE);
        }
    }

    /**
     * 绑定反面按钮
     *
     * @param btnNegative 反面按钮
     */
    public final void bindNegativeButton(@NonNull TextView btnNegative) {
        // 设置反面按钮
        if (!TextUtils.isEmpty(this.negativeText)) {
            btnNegative.setText(this.negativeText);
            btnNegative.setOnClickListener(this::onNegativeClick);
            btnNegative.setVisibility(TextView.VISIBLE);
        } else {
            btnNegative.setVisibility(TextView.GONE);
        }
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        // Set before super.show, so isShowing already returns true while onCreate runs.
        this.showing = true;
        super.show();
    }

    /**
     * 是否显示
     */
    @Override
    public boolean isShowing() {
        return this.showing;
    }

    /**
     * 关闭
     */
    @Override
    public void dismiss() {
        // The flag is cleared after the superclass has dismissed, so isShowing stays true while
        // dismiss listeners run.
        super.dismiss();
        this.showing = false;
    }

    /**
     * 构建器
     */
    public static class Builder {
        public final Context context;

        /**
         * Empty-string defaults keep the dialog fields non-null when a setter is never called.
         */
        public String title = "";
        public String subtitle = "";
        public String positiveText = "";
        public String negativeText = "";
        public View.OnClickListener positiveListener = null;
        public View.OnClickListener negativeListener = null;
        public boolean cancelable = true;
        public boolean autoDismiss = false;
        public DialogInterface.OnDismissListener dismissListener = null;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return Builder
         */
        public Builder setTitle(@Nullable String title) {
            // Null is stored as "" so bindTitle can call isEmpty safely.
            this.title = title == null ? "" : title;
            return this;
        }

        /**
         * 设置副标题
         *
         * @param subtitle 副标题
         * @return Builder
         */
        public Builder setSubtitle(@Nullable String subtitle) {
            this.subtitle = subtitle == null ? "" : subtitle;
            return this;
        }

        /**
         * 设置正面按钮
         *
         * @param positiveText     按钮文字
         * @param positiveListener 点击监听器
         * @return Builder
         */
        public Builder setPositiveButton(@Nullable String positiveText,
                                         @Nullable View.OnClickListener positiveListener) {
            this.positiveText = positiveText == null ? "" : positiveText;
            // The listener is kept even when the text is empty, but the button is then hidden and
            // the listener unused.
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * 设置反面按钮
         *
         * @param negativeText     按钮文字
         * @param negativeListener 点击监听器
         * @return Builder
         */
        public Builder setNegativeButton(@Nullable String negativeText,
                                         @Nullable View.OnClickListener negativeListener) {
            // Null text becomes "", which hides the negative button in bindNegativeButton.
            this.negativeText = negativeText == null ? "" : negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 设置是否可取消
         *
         * @param cancelable 是否可取消
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击正面按钮后是否自动消失，默认不自动消失
         *
         * @param autoDismiss 是否自动消失
         * @return Builder
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置关闭监听器
         *
         * @param dismissListener 关闭监听器
         * @return Builder
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            // Not copied into the dialog's fields; create passes it to Dialog.setOnDismissListener
            // instead.
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * 创建Dialog
         *
         * @return CommonAlertDialog
         */
        @NonNull
        public CommonAlertDialog create() {
            CommonAlertDialog dialog = new CommonAlertDialog(this);
            // The dismiss listener is registered only when one was supplied.
            if (this.dismissListener != null) {
                dialog.setOnDismissListener(this.dismissListener);
            }
            return dialog;
        }

        /**
         * 创建并显示Dialog
         *
         * @return CommonAlertDialog
         */
        @NonNull
        public CommonAlertDialog show() {
            // Builds through create so the dismiss listener is attached before the first show
            // triggers onCreate.
            CommonAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
