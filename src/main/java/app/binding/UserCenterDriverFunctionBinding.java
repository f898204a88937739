/*
 * Binds the user-center driver-function strip. It has four entries (flow, service points, trip and
 * wallet), and each entry has a text, an icon and a containing layout. inflate builds
 * view_user_center_driver_function_layout, attaches it only when asked, and passes the new root to
 * bind. bind finds all twelve children by ID in a fixed order, then casts the root to
 * LinearLayout. It either returns the filled binding or throws an exception that names the first
 * ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 用户中心的司机常用功能
 */
public final class UserCenterDriverFunctionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting, so a layout whose root is not a LinearLayout
     * fails there with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView flow;
    @NonNull
    public final ImageView flowIcon;
    @NonNull
    public final LinearLayout flowLayout;
    @NonNull
    public final TextView servicePoints;
    @NonNull
    public final ImageView servicePointsIcon;
    @NonNull
    public final LinearLayout servicePointsLayout;
    @NonNull
    public final TextView trip;
    @NonNull
    public final ImageView tripIcon;
    @NonNull
    public final LinearLayout tripLayout;
    @NonNull
    public final TextView wallet;
    @NonNull
    public final ImageView walletIcon;
    @NonNull
    public final LinearLayout walletLayout;

    /**
     * Assigns all thirteen views as given, with no null checks; callers that build a binding by
     * hand must supply real views.
     */
    public UserCenterDriverFunctionBinding(@NonNull LinearLayout rootView, @NonNull TextView flow,
        @NonNull ImageView flowIcon, @NonNull LinearLayout flowLayout,
        @NonNull TextView servicePoints, @NonNull ImageView servicePointsIcon,
        @NonNull LinearLayout servicePointsLayout, @NonNull TextView trip,
        @NonNull ImageView tripIcon, @NonNull LinearLayout tripLayout, @NonNull TextView wallet,
        @NonNull ImageView walletIcon, @NonNull LinearLayout walletLayout) {
        this.rootView = rootView;
        this.flow = flow;
        this.flowIcon = flowIcon;
        this.flowLayout = flowLayout;
        this.servicePoints = servicePoints;
        this.servicePointsIcon = servicePointsIcon;
        this.servicePointsLayout = servicePointsLayout;
        this.trip = trip;
        this.tripIcon = tripIcon;
        this.tripLayout = tripLayout;
        this.wallet = wallet;
        this.walletIcon = walletIcon;
        this.walletLayout = walletLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCenterDriverFunctionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The inflate call never attaches the view itself, so root is the layout's top view. When
        // attachToParent is true it is added through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_user_center_driver_function_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCenterDriverFunctionBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path, leaving id on
        // the failing ID.
        missingId: {
            id = R.id.flow;
            // Searches the children of rootView only. If rootView is not a ViewGroup, this first
            // lookup returns null and the message reports flow.
            TextView flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.flowIcon;
            ImageView flowIcon = ViewBindings.findChildViewById(rootView, id);
            if (flowIcon == null) {
                break missingId;
            }

            // Each entry is looked up as text, then icon, then layout. If flowLayout is missing,
            // flow and flowIcon have already been found and the message names flowLayout.
            id = R.id.flowLayout;
            LinearLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.servicePoints;
            TextView servicePoints = ViewBindings.findChildViewById(rootView, id);
            if (servicePoints == null) {
                break missingId;
            }

            id = R.id.servicePointsIcon;
            ImageView servicePointsIcon = ViewBindings.findChildViewById(rootView, id);
            if (servicePointsIcon == null) {
                break missingId;
            }

            id = R.id.servicePointsLayout;
            LinearLayout servicePointsLayout = ViewBindings.findChildViewById(rootView, id);
            if (servicePointsLayout == null) {
                break missingId;
            }

            // The trip entry is checked only after both flow and service points are complete, so
            // an error naming trip means those six views exist.
            id = R.id.trip;
            TextView trip = ViewBindings.findChildViewById(rootView, id);
            if (trip == null) {
                break missingId;
            }

            id = R.id.tripIcon;
            ImageView tripIcon = ViewBindings.findChildViewById(rootView, id);
            if (tripIcon == null) {
                break missingId;
            }

            id = R.id.tripLayout;
            LinearLayout tripLayout = ViewBindings.findChildViewById(rootView, id);
            if (tripLayout == null) {
                break missingId;
            }

            id = R.id.wallet;
            TextView wallet = ViewBindings.findChildViewById(rootView, id);
            if (wallet == null) {
                break missingId;
            }

            id = R.id.walletIcon;
            ImageView walletIcon = ViewBindings.findChildViewById(rootView, id);
            if (walletIcon == null) {
                break missingId;
            }

            // Last lookup; reaching the constructor call means all twelve children were found.
            id = R.id.walletLayout;
            LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
            if (walletLayout == null) {
                break missingId;
            }

            // The root is cast here, only after every child is found, so a missing child is
            // reported before any wrong root type.
            return new UserCenterDriverFunctionBinding((LinearLayout) rootView, flow, flowIcon,
                flowLayout, servicePoints, servicePointsIcon, servicePointsLayout, trip, tripIcon,
                tripLayout, wallet, walletIcon, walletLayout);
        }
        // Resolves the failed ID to its full resource name, for example one ending in
        // ":id/walletIcon".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
