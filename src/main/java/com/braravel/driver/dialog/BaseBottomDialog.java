/*
 * A FrameLayout that slides a layout supplied by a subclass up from the bottom of a host
 * ViewGroup, optionally over a tinted mask view placed beneath it. Construction runs init, which
 * inflates getLayoutResId, builds a show and a dismiss ValueAnimator, then calls onPrepare and
 * onReady. show(parent) attaches the view, measures it, offsets it below its own height and starts
 * the show animator. dismiss runs the reverse animator, whose end removes the view and the mask
 * from the parent, clears showing and notifies the DismissListener. show is ignored while showing
 * is true, dismiss does nothing unless it is, and most steps log exceptions instead of throwing.
 */
package com.braravel.driver.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.braravel.driver.util.LogUtils;

// 基础Dialog抽象类
public abstract class BaseBottomDialog extends FrameLayout {

    /**
     * Host container set by show; addBackground and forceCleanup need it and do nothing while it
     * is null.
     */
    public ViewGroup parent;
    public boolean showing = false;
    /**
     * Mask colour, semi-transparent black by default; it is read only when the mask is built at
     * show time.
     */
    public int maskColor = Color.parseColor("#80000000");
    public View backgroundView;
    public ValueAnimator showAnimator;
    public ValueAnimator dismissAnimator;
    /**
     * setupAnimators reads this once during construction, so assigning the field later has no
     * effect; setAnimationDuration also updates both animators.
     */
    public long animationDuration = 300;
    /**
     * Read only in addBackground, so a change takes effect at the next show.
     */
    public boolean cancelable = true;
    public DismissListener dismissListener;
    public boolean withBackground = true;

    public BaseBottomDialog(Context context) {
        super(context);
        init();
    }

    public BaseBottomDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseBottomDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        try {
            // These params are used when show calls parent.addView(this): full width, content
            // height, pinned to the bottom.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.BOTTOM;
            setLayoutParams(params);

            // 禁用父容器点击事件穿透
            setClickable(true);

            // Because this runs inside the constructor, subclass field initializers have not run
            // yet when getLayoutResId, onPrepare and onReady are called.
            setContentView(getLayoutResId());

            // Animators are built before the hooks so subclasses can adjust them in onPrepare or
            // onReady.
            setupAnimators();
            onPrepare();
            onReady();
        } catch (Exception e) {
            // A failure here can leave showAnimator null; show would then throw, log, and
            // forceCleanup the half-attached view.
            LogUtils.e("BaseBottomDialog", "Initialization error", e);
        }
    }

    /**
     * 设置动画
     */
    public final void setupAnimators() {
        // 显示动画
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(animationDuration);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.addUpdateListener(this::onShowAnimationUpdate);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    super.onAnimationStart(animation);
                    // The dismiss end sets the view GONE, so a reused dialog is made visible again
                    // when its next show starts.
                    setVisibility(VISIBLE);
                    if (backgroundView != null) {
                        backgroundView.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtils.e("BaseBottomDialog", "Show animation start error", e);
                }
            }
        });

        // 消失动画
        dismissAnimator = ValueAnimator.ofFloat(1f, 0f);
        dismissAnimator.setDuration(animationDuration);
        dismissAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissAnimator.addUpdateListener(this::onDismissAnimationUpdate);
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    super.onAnimationEnd(animation);
                    // Order matters: hide, detach from the parent, clear showing, and only then
                    // call the listener, so a listener may call show again.
                    setVisibility(GONE);
                    forceCleanup();
                    showing = false;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    LogUtils.e("BaseBottomDialog", "Dismiss animation end error", e);
                }
            }
        });
    }

    /**
     * 获取测量高度
     */
    private int getMeasuredHeightSafe() {
        try {
            return getMeasuredHeight();
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Get measured height error", e);
            // Fallback of 30% of screen height, e.g. a 2400 px tall display gives 720.
            return (int) (getResources().getDisplayMetrics().heightPixels * 0.3);
        }
    }

    /**
     * 添加背景
     */
    public final void addBackground() {
        if (parent == null) return;

        try {
            backgroundView = new View(getContext());
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            backgroundView.setLayoutParams(params);
            backgroundView.setBackgroundColor(maskColor);
            backgroundView.setAlpha(0f);
            backgroundView.setClickable(true);

            // 设置点击事件
            backgroundView.setOnClickListener(cancelable ? this::onBackgroundClick : null);

            // 添加到背景在自身之下
            if (parent.indexOfChild(this) >= 0) {
                parent.addView(backgroundView, parent.indexOfChild(this));
            } else {
                parent.addView(backgroundView);
            }
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Add background error", e);
            // Nulled so the animation callbacks and forceCleanup skip a mask that may not be
            // attached.
            backgroundView = null;
        }
    }

    /**
     * 显示动画更新
     */
    private void onShowAnimationUpdate(ValueAnimator animation) {
        try {
            float value = (float) animation.getAnimatedValue();
            // 从底部滑入
            setTranslationY(getHeight() * (1 - value));
            setAlpha(value);

            if (backgroundView != null) {
                backgroundView.setAlpha(value);
            }
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Show animation error", e);
        }
    }

    /**
     * 消失动画更新
     */
    private void onDismissAnimationUpdate(ValueAnimator animation) {
        try {
            float value = (float) animation.getAnimatedValue();
            // 向底部滑出
            setTranslationY(getHeight() * (1 - value));
            setAlpha(value);

            if (backgroundView != null) {
                backgroundView.setAlpha(value);
            }
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Dismiss animation error", e);
        }
    }

    /**
     * 准备完成
     */
    public void onReady() {
        // 子类可重写
    }

    /**
     * 准备阶段
     */
    public void onPrepare() {
        // 子类可重写
    }

    /**
     * 背景点击事件
     */
    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * 开始消失动画
     */
    public void startDismissAnimation() {
        // Calling this before show, or after the dismiss animation has ended, is a no-op.
        if (!showing) return;
        dismissAnimator.start();
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * 强制清理
     */
    public final void forceCleanup() {
        try {
            if (parent != null) {
                // The finally block still clears showing if removal throws.
                parent.removeView(this);
                if (backgroundView != null) {
                    backgroundView.setVisibility(GONE);
                    parent.removeView(backgroundView);
                }
            }
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Force cleanup error", e);
        } finally {
            showing = false;
        }
    }

    /**
     * 显示
     */
    public void show(ViewGroup parent) {
        if (showing || parent == null) {
            LogUtils.i("BaseBottomDialog", "Dialog is already showing or parent is null");
            return;
        }

        try {
            this.parent = parent;
            // Added as the last child first, so addBackground can find its index and insert the
            // mask below it.
            parent.addView(this);

            // 在正式显示前测量尺寸
            if (parent.getWidth() <= 0) {
                LogUtils.i("BaseBottomDialog", "Parent width is 0, using screen width");
                measure(
                        MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
            } else {
                measure(
                        MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
            }

            // 初始位置移到底部之外并透明
            setTranslationY(getMeasuredHeightSafe());
            setAlpha(0f);

            if (withBackground) {
                addBackground();
            }

            // 显示底部弹窗
            showAnimator.start();
            // Set only after the start succeeds; on failure the catch below removes whatever was
            // attached.
            showing = true;
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Show dialog error", e);
            forceCleanup();
        }
    }

    /**
     * 设置是否显示背景
     *
     * @param withBackground 是否显示背景
     */
    public void setWithBackground(boolean withBackground) {
        this.withBackground = withBackground;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        try {
            startDismissAnimation();
        } catch (Exception e) {
            LogUtils.e("BaseBottomDialog", "Dismiss error", e);
            forceCleanup();
        }
    }

    /**
     * 设置是否可取消
     *
     * @param cancelable 是否可取消
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overridden so this call only sets the mask colour, not the panel's own background; it
        // applies at the next addBackground.
        this.maskColor = color;
    }

    /**
     * 设置动画时长
     *
     * @param duration 动画时长
     */
    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
        if (showAnimator != null) {
            showAnimator.setDuration(duration);
        }
        if (dismissAnimator != null) {
            dismissAnimator.setDuration(duration);
        }
    }

    /**
     * 设置内容View
     *
     * @param layoutResID 布局ID
     */
    public void setContentView(int layoutResID) {
        removeAllViews();
        // Inflates straight into this FrameLayout after clearing earlier children.
        View.inflate(getContext(), layoutResID, this);
    }

    /**
     * 设置内容View
     *
     * @param view 内容View
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    /**
     * 设置关闭监听器
     *
     * @param listener 关闭监听器
     */
    public void setOnDismissListener(DismissListener listener) {
        // Called once the dismiss animation ends, after the view has been removed from its parent.
        this.dismissListener = listener;
    }

    /**
     * 关闭监听器
     */
    public interface DismissListener {
        void onDismiss();
    }

    // 子类必须实现的方法
    public abstract int getLayoutResId();

}
