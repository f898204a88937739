/*
 * Binds the user-center driver-info views: car type, header image, user name and the user-page
 * link with its container. inflate adds the layout's views into the caller's parent and binds that
 * parent, so getRoot returns the caller's container. bind looks up five required children in
 * order. It constructs the binding only when every one is found, and otherwise throws with the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.widget.CircleImageView;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 个人中心 司机信息
 */
public final class UserCenterDriverInfoBinding implements ViewBinding {
    /**
     * The view passed to bind. After inflate it is the caller's parent, so this binding does not
     * own its root.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView carType;
    @NonNull
    public final CircleImageView userHeaderImage;
    @NonNull
    public final TextView userName;
    @NonNull
    public final TextView userPage;
    @NonNull
    public final LinearLayout userPageContainer;

    public UserCenterDriverInfoBinding(@NonNull View rootView, @NonNull TextView carType,
        @NonNull CircleImageView userHeaderImage, @NonNull TextView userName,
        @NonNull TextView userPage, @NonNull LinearLayout userPageContainer) {
        this.rootView = rootView;
        this.carType = carType;
        this.userHeaderImage = userHeaderImage;
        this.userName = userName;
        this.userPage = userPage;
        this.userPageContainer = userPageContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCenterDriverInfoBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Rejects a null parent with a NullPointerException named "parent" before any inflation
        // happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this inflate call attaches the new views to parent. bind then
        // searches them as parent's children.
        inflater.inflate(R.layout.view_user_center_driver_info_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static UserCenterDriverInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null leaves this labeled block with id set to that ID, so the
        // first missing view in this order is the one reported.
        missingId: {
            id = R.id.carType;
            // The search covers rootView's children only. If rootView is not a ViewGroup, nothing
            // is found and carType is reported.
            TextView carType = ViewBindings.findChildViewById(rootView, id);
            if (carType == null) {
                break missingId;
            }

            id = R.id.userHeaderImage;
            CircleImageView userHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (userHeaderImage == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.userPage;
            TextView userPage = ViewBindings.findChildViewById(rootView, id);
            if (userPage == null) {
                break missingId;
            }

            id = R.id.userPageContainer;
            LinearLayout userPageContainer = ViewBindings.findChildViewById(rootView, id);
            if (userPageContainer == null) {
                break missingId;
            }

            return new UserCenterDriverInfoBinding(rootView, carType, userHeaderImage, userName,
                userPage, userPageContainer);
        }
        // Turns the ID into its full resource name for the message, for example one ending in
        // ":id/userHeaderImage" when the image view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
