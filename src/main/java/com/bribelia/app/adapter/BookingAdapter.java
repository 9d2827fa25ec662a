/*
 * Feeds a RecyclerView with booking history entries, using a loading row for entries whose service
 * id is null and a booking row for the rest. setBookings swaps in a whole list and redraws every
 * row. When the adapter is built with a RecyclerView and a callback, a scroll listener calls the
 * callback each time the first visible position comes within the threshold of the end. A booking
 * row shows the pickup address and the reformatted creation date; a tap stores the entry in
 * SessionState, then opens BookingDetailActivity.
 */
package com.bribelia.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribelia.app.AppIds;
import com.bribelia.app.controller.activity.BookingDetailActivity;
import com.bribelia.app.custom_ui.listener.ActionCallback;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.driver.OrderHistory;
import com.bribelia.app.model3.Pickup;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.ui.extensions.DateTextUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.ArrayList;

/**
 * Booking history list; rows without a service id are shown as the loading row.
 */
public final class BookingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Overwritten on every onScrolled call and read only by the threshold check in that listener.
    */
   private int firstVisibleItem;
   private int totalItemCount;
   /**
    * Example: with 8 here, a count of 20 fires once findFirstVisibleItemPosition() reaches 12, since 20 <= 12 + 8.
    */
   private final int visibleThreshold = 8;
   /**
    * Starts empty, and setBookings stores the caller's list by reference rather than copying it.
    */
   private ArrayList<OrderHistory> bookingData;

   @Override
   public int getItemCount() {
      return this.bookingData.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Loader rows carry no data, so only booking rows are bound.
      if(holder instanceof BookingAdapter.StatusViewHolder) {
         ((BookingAdapter.StatusViewHolder)holder).bind(this.bookingData.get(position));
      }

   }

   @Override
   public int getItemViewType(int position) {
      byte viewType;
      // A null service id marks the placeholder entry and gives type 0; any other entry gives type
      // 1.
      if(this.bookingData.get(position).getServiceId() == null) {
         viewType = 0;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Only type 1 gets the booking layout; type 0 and any other value fall through to the
      // loading layout.
      if(viewType == 1) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_my_booking, parent, false);
         return new BookingAdapter.StatusViewHolder(view);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_loading_more, parent, false);
         return new BookingAdapter.Loader(view);
      }
   }

   public final void setBookings(ArrayList<OrderHistory> value) {
      this.bookingData = value;
      // Redraws all rows, with no per-item change events.
      this.notifyDataSetChanged();
   }

   // Notifies the callback once the list is scrolled near its end.
   private void addScrollListener(RecyclerView recyclerView, final ActionCallback callback) {
      // The threshold check needs findFirstVisibleItemPosition, so with any other layout manager
      // no listener is added and the callback never runs.
      if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
         final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
               super.onScrolled(view, dx, dy);
               totalItemCount = layoutManager.getItemCount();
               firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
               // This runs on every scroll event while inside the threshold, so one approach to
               // the end can call the callback many times. A list of 5 entries always passes,
               // because 5 <= 0 + 8. An empty list with no visible item (-1) also passes, because
               // 0 <= -1 + 8.
               if(totalItemCount <= firstVisibleItem + visibleThreshold) {
                  DialogHelper.INSTANCE.logClick("End has been reached");
                  if(callback != null) {
                     callback.onAction();
                  }
               }

            }
         });
      }

   }

   public BookingAdapter() {
      this.bookingData = new ArrayList<>();
   }

   /**
    * Only this constructor attaches the load-more listener; the no-argument one gives an adapter
    * that never calls back.
    */
   public BookingAdapter(RecyclerView recyclerView, ActionCallback callback) {
      this();
      this.addScrollListener(recyclerView, callback);
   }

   public final ArrayList<OrderHistory> getBookings() {
      return this.bookingData;
   }

   public static final class StatusViewHolder extends RecyclerView.ViewHolder {
      public StatusViewHolder(View itemView) {
         super(itemView);
      }

      public final void bind(final OrderHistory orderHistory) {
         AppTextView addressView = (AppTextView)this.itemView.findViewById(AppIds.ViewIds.txtBookingAddress);
         String date = null;
         Pickup pickup;
         String address;
         // A null entry or null pickup sets a null address on the view instead of throwing.
         if(orderHistory != null && (pickup = orderHistory.getPickup()) != null) {
            address = pickup.getAddress();
         } else {
            address = null;
         }

         addressView.setText(address);
         AppTextView dateView = (AppTextView)this.itemView.findViewById(AppIds.ViewIds.txtBookingDate);
         // The date stays null unless the entry, its pickup and the createdAt string are all
         // present.
         if(orderHistory != null) {
            Pickup datePickup = orderHistory.getPickup();
            if(datePickup != null) {
               String createdAt = datePickup.getCreatedAt();
               if(createdAt != null) {
                  date = DateTextUtils.reformatDate(createdAt);
               }
            }
         }

         dateView.setText(date);
         // A new listener is set on every bind, so a recycled view opens the entry it now shows,
         // not an earlier one.
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The selection goes into SessionState before the activity starts, and the activity
               // class is the only other thing passed.
               SessionState.INSTANCE.setCurrentOrderHistory(orderHistory);
               Context context = itemView.getContext();
               ViewExtensionsKt.startActivityOf(context, BookingDetailActivity.class);
            }
         });
      }
   }

   /**
    * Row shown while more bookings are loading.
    */
   public final class Loader extends RecyclerView.ViewHolder {
      public Loader(View itemView) {
         super(itemView);
      }
   }
}
