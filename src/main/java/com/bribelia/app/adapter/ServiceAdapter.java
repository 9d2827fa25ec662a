/*
 * Lists service types in rows that each hold a folding cell, with a short view and a detail view
 * both filled from the same ServiceType. A null list counts as zero rows. A null service still
 * binds, showing the placeholder image and empty or "null" texts. Tapping a row starts a new Order
 * in SessionState and sets its passenger from UserManager and its service id from the row's
 * service. It then stores that service as the chosen one and opens PickupActivity. The detail and
 * hide buttons unfold or fold the cell without animation, and each press flips a per-holder
 * expanded flag.
 */
package com.bribelia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.bribelia.app.controller.activity.PickupActivity;
import com.bribelia.app.custom_ui.widget.AppImageButton;
import com.bribelia.app.custom_ui.widget.AppImageView;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.config.Constants;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.model2.Order;
import com.bribelia.app.model.servicetype.ServiceType;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;

public final class ServiceAdapter
  extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>
{
  /**
   * Replaced as a whole by setServices. Null is allowed and is read as zero rows.
   */
  private ArrayList<ServiceType> services = new ArrayList<>();
  
  @Override
  public int getItemCount()
  {
    ArrayList<ServiceType> list = services;
    if (list == null) {
      return 0;
    }
    list = services;
    if (list == null) {
      throw new NullPointerException();
    }
    return list.size();
  }
  
  @Override
  public void onBindViewHolder(ServiceViewHolder holder, int position)
  {
    ArrayList<ServiceType> list = services;
    holder.bind(list != null ? list.get(position) : null);
  }
  
  @Override
  public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_service, parent, false);
    return new ServiceViewHolder(view);
  }
  
  public final void setServices(ArrayList<ServiceType> list)
  {
    services = list;
    notifyDataSetChanged();
  }
  
  public static final class ServiceViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * Only the two button handlers change this flag, and bind does not reset it, so a holder bound
     * to a new row keeps its earlier value.
     */
    private boolean expanded;
    
    public ServiceViewHolder(View itemView)
    {
      super(itemView);
    }
    
    public final void bind(final ServiceType service)
    {
      LinearLayout serviceLayout = (LinearLayout)itemView.findViewById(AppIds.ViewIds.lytService);
      AppImageView thumbnail = (AppImageView)((View)serviceLayout).findViewById(AppIds.ViewIds.imgThumbnail);
      String photo;
      // Falls back to the placeholder when either the service or its photo is null. The same rule
      // is repeated for the detail thumbnail below.
      if (service == null || (photo = service.getPhoto()) == null) {
        photo = Constants.INSTANCE.getIMAGE_PLACEHOLDER();
      }
      ViewExtensionsKt.loadOfflineImage((ImageView)thumbnail, photo);
      View detailLayout = itemView.findViewById(AppIds.ViewIds.lytServiceDetail);
      AppImageView detailThumbnail = (AppImageView)detailLayout.findViewById(AppIds.ViewIds.imgThumbnailDetail);
      String detailPhoto;
      if (service == null || (detailPhoto = service.getPhoto()) == null) {
        detailPhoto = Constants.INSTANCE.getIMAGE_PLACEHOLDER();
      }
      ViewExtensionsKt.loadOfflineImage((ImageView)detailThumbnail, detailPhoto);
      AppTextView serviceTypeView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtServiceType);
      serviceTypeView.setText(service != null ? service.getName() : null);
      AppTextView fareRateView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtFareRate);
      // With a null service, String.valueOf turns the missing value into the text "null". The
      // name, minimum price and calculating fields get a null text instead.
      fareRateView.setText(String.valueOf(service != null ? service.getFareIn1km() : null));
      AppTextView capacityView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtServiceCapacity);
      capacityView.setText(String.valueOf(service != null ? service.getPassengerAmount() : null));
      AppTextView minimumPriceView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtMininumPrice);
      minimumPriceView.setText(service != null ? service.getMinimumFare() : null);
      AppTextView calculatingView = (AppTextView)itemView.findViewById(AppIds.ViewIds.txtCalculating);
      calculatingView.setText(service != null ? service.getCalculating() : null);
      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // A fresh Order replaces any current one, so earlier order data is gone before the
          // passenger and service ids are set.
          SessionState.INSTANCE.setCurrentOrder(new Order());
          Order currentOrder = SessionState.INSTANCE.getCurrentOrder();
          if (currentOrder == null) {
            throw new NullPointerException();
          }
          currentOrder.setPassengerId(UserManager.INSTANCE.getUserID());
          Order order = SessionState.INSTANCE.getCurrentOrder();
          if (order == null) {
            throw new NullPointerException();
          }
          // A tap on a row bound with a null service throws here. By then the new Order has
          // already been stored with its passenger id.
          ServiceType chosenService = service;
          if (chosenService == null) {
            throw new NullPointerException();
          }
          order.setServiceId(chosenService.getId());
          SessionState.INSTANCE.setChosenService(service);
          Context context = itemView.getContext();
          Context packageContext = itemView.getContext();
          // Starts the pickup screen from the row's own context, after the session holds the new
          // order and the chosen service.
          context.startActivity(new Intent(packageContext, PickupActivity.class));
        }
      });
      ((AppImageButton)itemView.findViewById(AppIds.ViewIds.btnDetail)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          ((FoldingCell)itemView.findViewById(AppIds.ViewIds.foldingCell)).unfold(false);
          // Passing false skips the unfold animation. The flag is flipped, not set to true, so its
          // value depends on how many presses came before.
          setExpanded(isExpanded() ^ true);
        }
      });
      ((AppImageButton)itemView.findViewById(AppIds.ViewIds.btnHideDetail)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          ((FoldingCell)itemView.findViewById(AppIds.ViewIds.foldingCell)).fold(false);
          // fold(false) likewise closes the cell without animation, and the flag is flipped again.
          setExpanded(isExpanded() ^ true);
        }
      });
    }
    
    public final boolean isExpanded()
    {
      return expanded;
    }
    
    public final void setExpanded(boolean expanded)
    {
      this.expanded = expanded;
    }
  }
}
