/*
 * Binds the passenger itinerary views, meaning start name, end name and the user phone row, inside
 * a parent the caller already owns. inflate adds the layout's views directly into parent and then
 * binds parent, so getRoot returns the caller's container rather than a new view. bind finds five
 * required children by ID in order and throws with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braravel.driver.xuanxuanchuxing.R;

/**
 * 乘客行程信息布局对应的绑定类（起点、终点、用户电话）
 */
public final class PassengerItineraryInfoBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind; after inflate this is the caller's parent, not a view
   * created here.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView endName;

  @NonNull
  public final AppCompatTextView startName;

  //用户电话的容器
  @NonNull
  public final LinearLayout userPhoneContainer;

  //用户电话的描述
  @NonNull
  public final TextView userPhoneDesc;

  //用户电话的号码
  @NonNull
  public final TextView userPhoneNumber;

  public PassengerItineraryInfoBinding(@NonNull View rootView,
      @NonNull AppCompatTextView endName, @NonNull AppCompatTextView startName,
      @NonNull LinearLayout userPhoneContainer, @NonNull TextView userPhoneDesc,
      @NonNull TextView userPhoneNumber) {
    this.rootView = rootView;
    this.endName = endName;
    this.startName = startName;
    this.userPhoneContainer = userPhoneContainer;
    this.userPhoneDesc = userPhoneDesc;
    this.userPhoneNumber = userPhoneNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PassengerItineraryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to the non-null parent. That is why parent,
    // and not the inflate result, is handed to bind.
    inflater.inflate(R.layout.view_passenger_itinerary_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static PassengerItineraryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup exits this labeled block with id still holding the failed ID, so the
    // lookup order decides which view the message reports.
    missingId: {
      id = R.id.endName;
      // Lookups search the children of rootView. Views with the same ID that sit earlier in a
      // shared parent would be returned first.
      AppCompatTextView endName = ViewBindings.findChildViewById(rootView, id);
      if (endName == null) {
        break missingId;
      }

      id = R.id.startName;
      AppCompatTextView startName = ViewBindings.findChildViewById(rootView, id);
      if (startName == null) {
        break missingId;
      }

      id = R.id.userPhoneContainer;
      LinearLayout userPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneContainer == null) {
        break missingId;
      }

      id = R.id.userPhoneDesc;
      TextView userPhoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneDesc == null) {
        break missingId;
      }

      id = R.id.userPhoneNumber;
      TextView userPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneNumber == null) {
        break missingId;
      }

      return new PassengerItineraryInfoBinding(rootView, endName, startName, userPhoneContainer,
          userPhoneDesc, userPhoneNumber);
    }
    // Resolves the ID to its full resource name for the message, for example one ending in
    // ":id/userPhoneNumber" when only the number view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
