/*
 * Binds the my-trip page, which has a title area, a trip list and separate empty, error and
 * loading views. inflate builds the tree from page_my_trip_layout, optionally attaches it, and
 * passes the root to bind. bind resolves eight children by ID in order and casts the root for the
 * remaining field. It either returns a complete binding or throws an exception that names the
 * first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.fragmentactivity.view.CommonErrorView;
import com.braravel.driver.fragmentactivity.view.CommonLoadingView;
import com.braravel.driver.fragmentactivity.view.CommonTopBarView;
import com.braravel.driver.fragmentactivity.view.EmptyTopLayout;
import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 我的行程Binding
 */
public final class MyTripBinding implements ViewBinding {
    /**
     * Returned by getRoot; its type comes from the cast in bind, so a layout whose root is not a
     * RelativeLayout fails there with ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout emptyContainer;

    /**
     * 错误View
     */
    @NonNull
    public final CommonErrorView errorView;

    /**
     * 加载中View
     */
    @NonNull
    public final CommonLoadingView loadingView;

    /**
     * 顶部
     */
    @NonNull
    public final CommonTopBarView topBar;
    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final EmptyTopLayout topEmpty;
    /**
     * Not looked up by ID: bind assigns the cast root, so this and rootView are the same object.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final RecyclerView tripList;

    /**
     * Takes the views as given without checking them; bind is the path that proves each one is
     * non-null.
     */
    public MyTripBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout emptyContainer,
        @NonNull CommonErrorView errorView, @NonNull CommonLoadingView loadingView,
        @NonNull CommonTopBarView topBar, @NonNull LinearLayout topContainer,
        @NonNull EmptyTopLayout topEmpty, @NonNull RelativeLayout rootContainer,
        @NonNull RecyclerView tripList) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.topBar = topBar;
        this.topContainer = topContainer;
        this.topEmpty = topEmpty;
        this.rootContainer = rootContainer;
        this.tripList = tripList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyTripBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attachment; the caller is responsible for placing
        // getRoot() into a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyTripBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached through addView rather than through inflate, so root is always the
        // layout's own top view. A true attachToParent with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.page_my_trip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyTripBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one exit, with id left on the failing ID so
        // the message below names it.
        missingId: {
            id = R.id.emptyContainer;
            // The search covers the children of rootView, not rootView itself. A root that is not
            // a ViewGroup finds nothing, so the message reports emptyContainer.
            FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.errorView;
            CommonErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.topBar;
            CommonTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.topContainer;
            LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.topEmpty;
            EmptyTopLayout topEmpty = ViewBindings.findChildViewById(rootView, id);
            if (topEmpty == null) {
                break missingId;
            }

            // The cast happens before the tripList lookup, but a missing tripList still reaches
            // the error path, so no binding is returned with this field alone.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            // Checked last, so the message reports tripList only when every earlier view was
            // found.
            id = R.id.tripList;
            RecyclerView tripList = ViewBindings.findChildViewById(rootView, id);
            if (tripList == null) {
                break missingId;
            }

            return new MyTripBinding((RelativeLayout) rootView, emptyContainer, errorView,
                loadingView, topBar, topContainer, topEmpty, rootContainer, tripList);
        }
        // Builds the message from the full resource name of the failed ID, for example one ending
        // in ":id/errorView" when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
